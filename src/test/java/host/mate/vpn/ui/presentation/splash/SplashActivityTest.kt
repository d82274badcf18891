/*
 * Starts SplashActivity under Robolectric from the app's own launch intent and follows it until it
 * finishes or shows its error dialog. The three tests cover a free user's handover to onboarding,
 * an ad wait cut short by a failed load, and the no-connection dialog when the server is stopped.
 * Progress is read from the progress bar and log lines from a planted Timber tree, and the harness
 * is closed after each test.
 */
package host.mate.vpn.ui.presentation.splash

import android.app.NotificationManager
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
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
import timber.log.Timber

/** The app starts from its launcher intent, the splash runs its stages and hands over. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private val harness = AppHarness()

    @After
    fun close() = harness.close()

    /**
     * The intent from the package manager gives the activity the action and categories of a real
     * launch.
     */
    private fun launch() = Robolectric.buildActivity(SplashActivity::class.java,
        harness.app.packageManager.getLaunchIntentForPackage(harness.app.packageName)).setup()

    @Test
    fun aFreeUserGoesFromTheSplashToOnboarding() {
        // The app component and notification channels already exist before any activity opens.
        assertNotNull(ApplicationLauncher.appComponent())
        assertTrue(harness.app.getSystemService(NotificationManager::class.java).notificationChannels.isNotEmpty())
        val splash = launch().get()
        harness.settle { splash.isFinishing }
        val progress = splash.findViewById<android.widget.ProgressBar>(R.id.progressIndicator)
        // The bar reaches 100 before the splash finishes.
        assertEquals(100, progress.progress)
        // Registered with the server stand-in on the way; a free user is offered onboarding.
        assertNotNull(harness.server.userByDevice("4f1a2b3c4d5e6f70"))
        assertEquals(OnBoardingActivity::class.java.name, harness.nextStarted()!!.component!!.className)
    }

    @Test
    fun aFailedAdLoadEndsTheAdWaitAtOnce() {
        // Synchronized, since logging may come from background threads.
        val logged = java.util.Collections.synchronizedList(mutableListOf<String>())
        val tree = object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) { logged += message }
        }
        Timber.plant(tree)
        // A static switch that makes every ad load fail with no fill; it is reset in finally so
        // later tests load normally.
        MobileAds.failLoadsWith = LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", MobileAds.ERROR_DOMAIN, null, null)
        try {
            val splash = launch().get()
            // The stages before the wait (the first remote-config fetch alone takes ~15 s here), then the wait.
            harness.settle { splash.findViewById<android.widget.ProgressBar>(R.id.progressIndicator).progress >= 60 }
            harness.settle { splash.isFinishing }
            // Not the 7 s timeout: the failed load itself ends the wait.
            assertTrue(logged.toString(), logged.any { it.endsWith("onFailedToLoad") } && "ad comes first" in logged)
        } finally {
            MobileAds.failLoadsWith = null
            Timber.uproot(tree)
        }
    }

    @Test
    fun withTheServerDownTheSplashShowsItsNoConnectionDialog() {
        // Stopping the server before launch makes registration fail.
        harness.server.stop()
        val splash = launch().get()
        harness.settle { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(harness.texts(dialog.window!!.decorView).contains(splash.getString(R.string.error_no_connect)))
        // Pressing OK is what finishes the splash.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        harness.settle { splash.isFinishing }
    }
}
