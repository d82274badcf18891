/*
 * VpnEvent requesting a connection; skipAds is false unless the caller sets it.
 */
package host.mate.vpn.data.entities.business

data class ConnectToVpn(val skipAds: Boolean = false) : VpnEvent()
