package host.mate.vpn.data.entities.analytics

/**
 * Each distinct connection number is a separate event, e.g. "active_vpn1".
 */
class ActiveVpn(connectionNumber: Int) : AnalyticEvent(name = "active_vpn${connectionNumber}")
