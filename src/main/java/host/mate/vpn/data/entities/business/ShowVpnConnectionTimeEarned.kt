/*
 * BusinessEvent reporting the VPN time available, in milliseconds.
 */
package host.mate.vpn.data.entities.business

class ShowVpnConnectionTimeEarned(val availableMillis: Long) : BusinessEvent()
