package host.mate.vpn.data.entities.analytics

/**
 * Days join the name directly, so days 30 gives "active_session30".
 */
class ActiveSession(days: Int) : AnalyticEvent(name = "active_session${days}")
