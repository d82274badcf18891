/*
 * BusinessEvent singleton with no data that signals the connection has expired.
 */
package host.mate.vpn.data.entities.business

object ShowConnectionExpired : BusinessEvent()
