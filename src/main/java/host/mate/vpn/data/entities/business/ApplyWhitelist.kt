/*
 * BusinessEvent singleton with no data; every use shares one instance.
 */
package host.mate.vpn.data.entities.business

object ApplyWhitelist : BusinessEvent()
