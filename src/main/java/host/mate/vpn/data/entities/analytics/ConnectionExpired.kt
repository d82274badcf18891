/*
 * Event "connectionExpired" that carries the given text under key "reason".
 */
package host.mate.vpn.data.entities.analytics

class ConnectionExpired(reason: String) : AnalyticEvent(mapOf("reason" to reason))
