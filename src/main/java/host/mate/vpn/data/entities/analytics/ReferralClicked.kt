/*
 * Event whose map has one entry, "from", set to the caller's source string.
 */
package host.mate.vpn.data.entities.analytics

class ReferralClicked(from: String) : AnalyticEvent(
    map = mapOf("from" to from)
)
