/*
 * Event "attemptedToConnectPremium" that carries the server's analytics identifier under key
 * "server".
 */
package host.mate.vpn.data.entities.analytics

import host.mate.vpn.data.entities.server.Server

class AttemptedToConnectPremium(server: Server) : AnalyticEvent(mapOf("server" to server.analyticsIdentifier()))
