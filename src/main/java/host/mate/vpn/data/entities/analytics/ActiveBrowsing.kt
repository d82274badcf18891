package host.mate.vpn.data.entities.analytics

/**
 * Days are appended with no separator, so days 7 gives "active_browsing7".
 */
class ActiveBrowsing(days: Int) : AnalyticEvent(name = "active_browsing${days}")
