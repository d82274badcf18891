/*
 * VpnEvent that carries the remaining connection time in milliseconds.
 */
package host.mate.vpn.data.entities.business

class VpnConnectionTimeLeft(val millis: Long) : VpnEvent()
