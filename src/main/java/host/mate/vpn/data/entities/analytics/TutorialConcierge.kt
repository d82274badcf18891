/*
 * Copies five caller-supplied strings into the event map under keys that match their parameter
 * names; no joining, trimming or validation happens here, so each value is sent exactly as it was
 * given.
 */
package host.mate.vpn.data.entities.analytics

class TutorialConcierge(
    afStatus: String,
    afName: String,
    afMediaSource: String,
    conciergeType: String,
    conciergeItems: String
) : AnalyticEvent(
    map = mapOf(
        "afStatus" to afStatus,
        "afName" to afName,
        "afMediaSource" to afMediaSource,
        "conciergeType" to conciergeType,
        "conciergeItems" to conciergeItems
    )
)
