/*
 * Starts the main activity under Robolectric with the app harness and works through its drawer
 * fragment's real views. The click helper reopens the drawer, taps a row, lets the UI settle and
 * returns the next activity intent started, or null, so each row's result is checked as an intent.
 * A subscription granted on the server and then restored switches the shown plan to Premium and
 * hides both purchase rows.
 */
package host.mate.vpn.ui.presentation.drawer

import android.content.ClipboardManager
import android.content.Intent
import android.view.Gravity
import android.view.View
import app.business.SubscriptionInteractor
import app.web.PrivacyPolicyPage
import app.web.TermsOfUsePage
import appslist.InstalledAppsListFragment
import host.mate.vpn.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import testkit.*

/** The drawer of the main screen shows the user and plan and its rows do what they say. */
@RunWith(RobolectricTestRunner::class)
class DrawerScreenTest {

    @Test
    fun drawerRowsShowTheUserAndOpenWhatTheySay() = AppHarness().use { h ->
        val userId = h.register()
        val main = h.startMain()
        val pane = main.supportFragmentManager.fragments.first { it is DrawerFragment }.requireView()
        // Opens without animation, then settles briefly so the pane can be read or clicked.
        fun open() = main.drawer.openDrawer(Gravity.START, false).also { h.settle(100) }
        fun click(id: Int): Intent? {
            open()
            pane.findViewById<View>(id).performClick()
            h.settle(300)
            // Returns null when the row starts no activity, as the copy row shows.
            return h.nextStarted()
        }
        open()
        val shown = h.texts(pane)
        val shortId = (userId.take(5) + "..." + userId.takeLast(5)).uppercase()
        // The shown texts serve as the assertion message, so a failure lists what the pane held.
        assertTrue(shown.toString(), shown.containsAll(listOf(shortId, "Free", "Restore purchase", "Manage subscription", "Version 2.12.2")))

        // The id is copied whole, the toast says so and the drawer closes.
        assertEquals(null, click(R.id.divUserId))
        assertEquals(userId, main.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        assertEquals("ID $userId copied to the clipboard", ShadowToast.getTextOfLatestToast())
        assertTrue(h.drawerClosed(main.drawer))

        click(R.id.dbvWhitelist)
        h.settle(300) { main.supportFragmentManager.findFragmentById(R.id.container) is InstalledAppsListFragment }
        assertTrue(h.drawerClosed(main.drawer))

        // The started intent wraps the send intent, whose mailto selector is checked below.
        val mail = click(R.id.dbvSupport)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertEquals("mailto:", mail.selector!!.data.toString())
        assertEquals(listOf("support@example.com"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())

        assertTrue(click(R.id.dvbPrivacyPolicy)!!.getSerializableExtra("web_page") is PrivacyPolicyPage)
        assertTrue(click(R.id.dbvTermsOfUse)!!.getSerializableExtra("web_page") is TermsOfUsePage)
        assertEquals("market://details?id=host.mate.vpn", click(R.id.dbvRateUs)!!.data.toString())
        val share = click(R.id.dbvReferral)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The referral link carries an encoded utm_source referrer.
        assertEquals("https://play.google.com/store/apps/details?id=host.mate.vpn&referrer=utm_source%3Dinvite_a_friend",
            share.getStringExtra(Intent.EXTRA_TEXT))

        // Once the server knows a subscription the drawer shows Premium and drops the purchase rows.
        h.server.grantSubscription(userId)
        // Takes the SubscriptionInteractor from the app's provider by name to run the restore that
        // reads the grant.
        provided<SubscriptionInteractor>("provideBillingInteractorProvider").restoreSubscriptions().subscribe()
        h.settle(300) { "Premium" in h.texts(pane) }
        assertFalse(pane.findViewById<View>(R.id.dbvRestorePurchase).isShown)
        assertFalse(pane.findViewById<View>(R.id.dbvSubscription).isShown)
    }
}
