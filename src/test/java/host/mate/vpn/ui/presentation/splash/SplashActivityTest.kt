package host.mate.vpn.ui.presentation.splash

import android.app.NotificationManager
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import host.mate.vpn.ApplicationLauncher
import host.mate.vpn.R
import host.mate.vpn.ui.presentation.onboarding.OnBoardingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import testkit.AppHarness

/** J1: the app starts from its launcher intent, the splash runs its stages and hands over. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private val harness = AppHarness()

    @After
    fun close() = harness.close()

    private fun launch() = Robolectric.buildActivity(SplashActivity::class.java,
        harness.app.packageManager.getLaunchIntentForPackage(harness.app.packageName)).setup()

    @Test
    fun aFreeUserGoesFromTheSplashToOnboarding() {
        assertNotNull(ApplicationLauncher.appComponent())
        assertTrue(harness.app.getSystemService(NotificationManager::class.java).notificationChannels.isNotEmpty())
        val splash = launch().get()
        harness.settle { splash.isFinishing }
        val progress = splash.findViewById<android.widget.ProgressBar>(R.id.progressIndicator)
        assertEquals(100, progress.progress)
        // Registered with the server stand-in on the way; a free user is offered onboarding.
        assertNotNull(harness.server.userByDevice("4f1a2b3c4d5e6f70"))
        assertEquals(OnBoardingActivity::class.java.name, harness.nextStarted()!!.component!!.className)
    }

    @Test
    fun withTheServerDownTheSplashShowsItsNoConnectionDialog() {
        harness.server.stop()
        val splash = launch().get()
        harness.settle { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(harness.texts(dialog.window!!.decorView).contains(splash.getString(R.string.error_no_connect)))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        harness.settle { splash.isFinishing }
    }
}
