/*
 * Lists the three connection states of the VPN.
 */
package host.mate.vpn.data.entities

enum class VpnState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED
}
