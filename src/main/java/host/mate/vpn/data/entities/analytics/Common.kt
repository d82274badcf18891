/*
 * Lowercases only the first character of a class name, so "ChurnOfferAccepted" gives
 * "churnOfferAccepted" and null gives "".
 */
package host.mate.vpn.data.entities.analytics

fun nameForAnalytics(className: String?): String {
    return className?.run { first().lowercaseChar().toString() + substring(1) } ?: ""
}
