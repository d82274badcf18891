/*
 * Runs under Robolectric with a bare Application as the context, and checks two things: how
 * Period.formatPeriod chooses a singular or plural unit word for a count, and how formatDuration
 * renders milliseconds.
 */
package pb

import android.app.Application
import host.mate.vpn.data.entities.firebase.Period
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PeriodFormatTest {

    @Test
    fun periodsTakeThePluralOnlyAboveOneAndDurationsKeepHoursPast24() {
        val context = RuntimeEnvironment.getApplication()
        assertEquals("months", Period.MONTH.formatPeriod(context, 3))
        assertEquals("month", Period.MONTH.formatPeriod(context, 1))
        // A count of zero still gives the singular, so the plural starts only at two.
        assertEquals("day", Period.DAY.formatPeriod(context, 0))
        assertEquals("years", Period.YEAR.formatPeriod(context, 2))
        assertEquals("n/a", Period.UNKNOWN.formatPeriod(context, 2))

        // 90_061_999 ms is 90_061 s, which is 25 h, 1 min and 1 s, and the leftover 999 ms is
        // dropped. Hours are not wrapped at 24.
        assertEquals("25:01:01", formatDuration(90_061_999))
        assertEquals("00:00:00", formatDuration(999))
    }
}
