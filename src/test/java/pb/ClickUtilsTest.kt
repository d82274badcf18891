/*
 * Checks extension helpers from package pb. They cover a throttled click listener, a zip into a
 * pair with start and stop callbacks, and a localized-name lookup in a JSON object. The lookup
 * falls back to the "en" entry and gives null when there is none. The throttle test swaps RxJava's
 * computation scheduler for a TestScheduler, so time moves only when the test advances it.
 * tearDown resets the plugins so the swap does not leak into other tests.
 */
package pb

import android.app.Application
import android.os.Looper
import android.view.View
import com.google.gson.JsonParser
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ClickUtilsTest {

    @After
    fun tearDown() = RxJavaPlugins.reset()

    @Test
    fun throttledClicksPassOncePerInterval() {
        val clock = TestScheduler()
        // From here on, any use of the computation scheduler gets clock, which is how the 500 ms
        // window becomes controllable.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        val view = View(RuntimeEnvironment.getApplication())
        var clicks = 0
        view.setThrottledClickListener(500) { clicks++ }

        fun click() {
            view.performClick()
            // Idling the main looper after each click runs anything posted there before clicks is
            // read.
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Both clicks happen at virtual time 0, so the second falls inside the 500 ms window and
        // is dropped.
        click(); click()
        assertEquals(1, clicks)
        // At 499 ms a click is still dropped. One more millisecond reaches 500, and the next click
        // passes.
        clock.advanceTimeBy(499, TimeUnit.MILLISECONDS)
        click()
        assertEquals(1, clicks)
        clock.advanceTimeBy(1, TimeUnit.MILLISECONDS)
        click()
        assertEquals(2, clicks)
    }

    @Test
    fun startAndStopWrapASingleAndPairsZip() {
        val events = mutableListOf<String>()
        val pair = zipToPair(Single.just(1), Single.just("a"))
            .doOnStartAndStopObservable(onStartF = { events += "start" }, onStopF = { events += "stop" })
            .blockingGet()
        assertEquals(1 to "a", pair)
        assertEquals(listOf("start", "stop"), events)

        // Uses Gson's instance JsonParser.parse to turn the literal into a JsonObject.
        val names = JsonParser().parse("""{"en":"English","de":"Englisch"}""").asJsonObject
        assertEquals("Englisch", names.getLocalizedName("de"))
        assertEquals("English", names.getLocalizedName("fr"))
        assertNull(JsonParser().parse("""{"de":"Englisch"}""").asJsonObject.getLocalizedName("fr"))
    }
}
