/*
 * Reports a disconnect with the server's analyticsIdentifier and the session length, which the
 * caller passes as an Int count of seconds.
 */
package host.mate.vpn.data.entities.analytics

import host.mate.vpn.data.entities.server.Server

class ServerDisconnected(server: Server, connectionPeriodInSeconds: Int) : AnalyticEvent(
    map = mapOf(
        "server" to server.analyticsIdentifier(),
        "connectionPeriodInSeconds" to connectionPeriodInSeconds
    )
)
