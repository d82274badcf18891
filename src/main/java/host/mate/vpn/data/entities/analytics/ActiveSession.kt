package host.mate.vpn.data.entities.analytics

/**
 * The session number joins the name directly, so session 30 gives "active_session30".
 */
class ActiveSession(sessionNumber: Int) : AnalyticEvent(name = "active_session${sessionNumber}")
