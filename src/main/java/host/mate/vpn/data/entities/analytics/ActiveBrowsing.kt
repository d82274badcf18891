package host.mate.vpn.data.entities.analytics

/**
 * The session number is appended with no separator, so session 7 gives "active_browsing7".
 */
class ActiveBrowsing(sessionNumber: Int) : AnalyticEvent(name = "active_browsing${sessionNumber}")
