/*
 * Event with a single utm_source entry that holds the given source string as is.
 */
package host.mate.vpn.data.entities.analytics

class UtmSourceInitialized(utmSource: String) : AnalyticEvent(
    map = mapOf(
        "utm_source" to utmSource
    )
)
