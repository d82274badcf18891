package host.mate.vpn.data.entities.analytics

/**
 * Each distinct days value is a separate event, e.g. "active_vpn1".
 */
class ActiveVpn(days: Int) : AnalyticEvent(name = "active_vpn${days}")
