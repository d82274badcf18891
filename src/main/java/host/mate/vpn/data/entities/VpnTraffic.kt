/*
 * Holds a VPN session's running byte totals and per-interval deltas, and renders them as sizes,
 * rates or whole megabytes. Every formatting method goes through one private formatter in the
 * companion object.
 */
package host.mate.vpn.data.entities

import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow

data class VpnTraffic(val durationInMillis: Long,
                      val byteIn: Long,
                      val byteOut: Long,
                      val diffIn: Long,
                      val diffOut: Long) {

    fun durationInSeconds(): Int {
        // Integer division truncates, so 1999 ms gives 1 second.
        return (durationInMillis / 1000).toInt()
    }

    fun humanReadableByteIn(): String {
        return humanReadableByteCount(byteIn)
    }
    fun humanReadableByteOut(): String {
        return humanReadableByteCount(byteOut)
    }

    fun humanReadableDiffIn(): String {
        return humanReadableByteCount(diffIn)
    }
    fun humanReadableDiffOut(): String {
        return humanReadableByteCount(diffOut)
    }

    fun humanReadableSpeedIn(): String {
        return humanReadableByteCount(diffIn, true)
    }
    fun humanReadableSpeedOut(): String {
        return humanReadableByteCount(diffOut, true)
    }

    fun megaByteIn(): Long {
        return bytesToMegabytes(byteIn)
    }
    fun megaByteOut(): Long {
        return bytesToMegabytes(byteOut)
    }

    companion object {

        val NONE = VpnTraffic(0,0, 0, 0, 0)

        /**
         * Formats a byte count; bit rates use metric (1000) steps, byte sizes use binary (1024) steps.
         */
        private fun humanReadableByteCount(bytes: Long, isBit: Boolean = false): String {
            val unit = if (isBit) 1000 else 1024

            // Rate values are multiplied by 4 before scaling, so 250 becomes 1000, shown as 1.00
            // kbit/s.
            val finalBytes = if (isBit) bytes * 4 else bytes

            // The unit exponent is clamped to 0..3. Zero input gives a log of -Infinity, which
            // becomes Int.MIN_VALUE and then 0, so the result is "0.00 B". For 1536 bytes, log
            // base 1024 is about 1.58, so exp is 1 and the result is 1.50 kB.
            val exp = max(0, min((Math.log(finalBytes.toDouble()) / Math.log(unit.toDouble())).toInt(), 3))

            val value = finalBytes / unit.toDouble().pow(exp.toDouble())

            // HALF_UP at scale 2 means the output always shows exactly two decimals.
            val decimal = BigDecimal(value).setScale(2, RoundingMode.HALF_UP)

            return if (isBit) {
                when (exp) {
                    0 -> "$decimal bit/s"
                    1 -> "$decimal kbit/s"
                    2 -> "$decimal Mbit/s"
                    else -> "$decimal Gbit/s"
                }
            } else {
                when (exp) {
                    0 -> "$decimal B"
                    1 -> "$decimal kB"
                    2 -> "$decimal MB"
                    else -> "$decimal GB"
                }
            }
        }

        fun bytesToMegabytes(bytes: Long): Long {
            val megabyte = 1024L * 1024L
            // Truncating division, so 1.5 MiB returns 1.
            return bytes / megabyte
        }
    }
}
