/*
 * Checks ConnectionButton's animated state changes with Robolectric's paused main looper. idleFor
 * moves the looper clock forward, so queued animations run to their end before the views are
 * inspected. One test interrupts an animated CONNECTING with an animated DISCONNECTED. The other
 * follows an animated state with a non-animated one and expects the icon whole at once.
 */
package host.mate.vpn.ui.view

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import app.ui.binding.ConnectionButtonBinding
import host.mate.vpn.R
import host.mate.vpn.data.entities.VpnState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The connection button: a state that comes while another state's animation runs still settles in its own look. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConnectionButtonTest {
    /**
     * The button gets the app theme wrapped around a bare Application, because the test config
     * swaps in a plain Application for the app's own.
     */
    private val button = ConnectionButton(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme), null)
    private val binding = ConnectionButtonBinding.bind(button)

    /**
     * Moves the main looper's clock by ms and runs everything due by then, which is how animations
     * progress in paused looper mode.
     */
    private fun run(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun aConnectThatFailsAtOnceEndsWithTheCheckIconAndNoDots() {
        button.setState(VpnState.CONNECTING, true)
        button.setState(VpnState.DISCONNECTED, true)
        run(3000)
        // None of the three dots may stay visible once the interrupted connect has settled into
        // DISCONNECTED.
        assertEquals(listOf(View.GONE, View.GONE, View.GONE), listOf(binding.ivDotStart, binding.ivDotCenter, binding.ivDotEnd).map { it.visibility })
        assertEquals(View.VISIBLE to 1f, binding.disconnectedIcon.visibility to binding.disconnectedIcon.scaleX)
    }

    @Test
    fun aStateShownWithoutAnimationAfterAnAnimatedOneHasItsIconWhole() {
        button.setState(VpnState.CONNECTING, true)
        run(2000)
        button.setState(VpnState.DISCONNECTED, false)
        // Checked with no looper run at all. A non-animated state must set scale 1 and rotation 0
        // immediately, not leave the values of the earlier animation.
        with(binding.disconnectedIcon) { assertEquals(listOf(1f, 1f, 0f), listOf(scaleX, scaleY, rotation)) }
    }
}
