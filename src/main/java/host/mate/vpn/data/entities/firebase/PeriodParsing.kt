/*
 * Turns a short period code into a count and a Period unit. The JvmName sets the Java class name
 * that holds this extension.
 */
@file:JvmName("SubscriptionRemoteConfigKt")

package host.mate.vpn.data.entities.firebase

import kotlin.Pair

fun String.toPeriod(): Pair<Int, Period> {
    return try {
        // Only index 1 is read as the count, so "P1M" gives (1, MONTH). A short string or a
        // non-digit throws and falls to (0, UNKNOWN).
        val number: Int = Integer.parseInt(this[1].toString())
        val unit: Char = this[2].lowercaseChar()
        val period = when (unit) {
            'd' -> Period.DAY
            'w' -> Period.WEEK
            'm' -> Period.MONTH
            'y' -> Period.YEAR
            else -> Period.UNKNOWN
        }
        Pair(number, period)
    } catch (exception: Exception) {
        Pair(0, Period.UNKNOWN)
    }
}
