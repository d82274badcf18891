/*
 * Reports a connection with the server's analyticsIdentifier and VPN protocol, using "n/a" when
 * protocolSettings or vpnProtocol is null; proxy_protocol is always the literal "no_proxy".
 */
package host.mate.vpn.data.entities.analytics

import host.mate.vpn.data.entities.server.Server

class ServerConnected(server: Server) : AnalyticEvent(
    map = mapOf(
        "server" to server.analyticsIdentifier(),
        "vpn_protocol" to (server.protocolSettings?.vpnProtocol ?: "n/a"),
        "proxy_protocol" to "no_proxy"
    )
)
