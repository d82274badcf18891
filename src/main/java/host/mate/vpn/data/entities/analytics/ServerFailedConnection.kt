/*
 * Carries the same server, vpn_protocol and proxy_protocol entries as ServerConnected, plus the
 * error text; vpn_protocol falls back to "n/a" when the settings or the protocol is null.
 */
package host.mate.vpn.data.entities.analytics

import host.mate.vpn.data.entities.server.Server

class ServerFailedConnection(server: Server, error: String) : AnalyticEvent(
    map = mapOf(
        "server" to server.analyticsIdentifier(),
        "vpn_protocol" to (server.protocolSettings?.vpnProtocol ?: "n/a"),
        "proxy_protocol" to "no_proxy",
        "error" to error
    )
)
