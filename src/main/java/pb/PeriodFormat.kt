/*
 * Turns subscription periods and elapsed milliseconds into display text.
 */
package pb

import android.content.Context
import host.mate.vpn.R
import host.mate.vpn.data.entities.firebase.Period
import java.util.Locale

fun Period.formatPeriod(context: Context, count: Int) : String {
    return when (this) {
        // The plural string is used only when count exceeds 1, so 0 and negative counts get the
        // singular.
        Period.DAY -> context.getString(if (count > 1) R.string.period_days else R.string.period_day)
        Period.WEEK -> context.getString(if (count > 1) R.string.period_weeks else R.string.period_week)
        Period.MONTH -> context.getString(if (count > 1) R.string.period_months else R.string.period_month)
        Period.YEAR -> context.getString(if (count > 1) R.string.period_years else R.string.period_year)
        else -> "n/a"
    }
}

fun formatDuration(durationMs: Long) : String {
    val time = durationMs/1000
    // Seconds are truncated, so 3,725,999 ms gives 3725 s, shown as 01:02:05. Hours do not wrap at
    // 24 and can exceed two digits.
    return String.format(Locale.ENGLISH, "%02d:%02d:%02d", time / 3600, (time % 3600) / 60, time % 60)
}
