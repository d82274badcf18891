/*
 * Drives the onboarding activity under Robolectric over the app harness, with a PlayStore
 * catalogue installed and a conversion delivered as each test instance is built. Every test first
 * calls open, which stores the activity in current and waits until its pager holds two pages. The
 * shown and claim helpers then find the dialog fragments on that activity and press their action
 * button. Results are read from views, toasts, started intents and services, the notification
 * manager and the server's users.
 */
package host.mate.vpn.ui.presentation.onboarding

import android.app.Dialog
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.viewpager2.widget.ViewPager2
import app.churn.ChurnGiftDialog
import app.navigation.Destination
import app.ui.billingretry.BillingRetryDialogFragment
import app.web.PrivacyPolicyPage
import app.web.TermsOfUsePage
import core.Screens
import dialog.RestorePurchaseDialog
import host.mate.vpn.R
import host.mate.vpn.services.ChurnNotificationService
import host.mate.vpn.ui.presentation.main.MainActivity
import host.mate.vpn.ui.presentation.splash.SplashActivity
import host.mate.vpn.ui.presentation.web.WebInfoActivity
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testkit.AppHarness
import testkit.PlayStore
import testkit.register

/** Onboarding as the app opens it, over the API server stand-in; the store's catalogue comes from [PlayStore]. */
@RunWith(RobolectricTestRunner::class)
class OnBoardingScreenTest {
    /**
     * JUnit builds a new instance for each test, so every test gets its own harness, and close
     * shuts it down afterwards.
     */
    private val harness = AppHarness()
    /**
     * Set up before any activity opens; store.asked collects the product ids billing asks for, and
     * store.owned is set later to make a purchase present.
     */
    private val store = PlayStore.install().also { PlayStore.deliverConversion() }
    /**
     * Set only by open; shown reads it, so a dialog can be looked up only after open.
     */
    private lateinit var current: OnBoardingActivity

    @After
    fun close() = harness.close()

    /** Opens onboarding as [screen] names it, once its pages are in. */
    private fun open(screen: Destination = Screens.getOnBoardingScreen(null) as Destination) =
        Robolectric.buildActivity(OnBoardingActivity::class.java, screen.createIntent(harness.app)).setup().also {
            // Assigned before the wait, so a second open retargets shown to the newer activity.
            current = it.get()
            // Without this wait, text assertions would run before the pages from the remote config
            // are bound.
            harness.settle { current.findViewById<ViewPager2>(R.id.viewPager).adapter?.itemCount == 2 }
        }

    /**
     * Reified, so filterIsInstance can match the fragment class at runtime.
     */
    private inline fun <reified T : DialogFragment> shown(): Dialog {
        // A lambda rather than a list, so each settle round queries the fragments again, including
        // any added since.
        val dialogs = { current.supportFragmentManager.fragments.filterIsInstance<T>() }
        harness.settle { dialogs().any { it.dialog?.isShowing == true } }
        // Returns the newest matching fragment's dialog, which is the one just shown when the same
        // dialog is opened twice.
        return dialogs().last().dialog!!
    }

    /**
     * Used for the gift, billing-retry and restore dialogs alike, so each of their layouts must
     * have btnAction.
     */
    private fun Dialog.claim() = findViewById<View>(R.id.btnAction).performClick()

    /** Pages (bundled tutorial config: privacy, purchase), next, the timed buttons, links, a purchase, skip. */
    @Test
    fun pagesTimedButtonsLinksAndAPurchaseThatEndsUnpaid() {
        val activity = open().get()
        val next = activity.findViewById<TextView>(R.id.next)
        val dismiss = activity.findViewById<View>(R.id.btnDismiss)
        val basic = activity.findViewById<View>(R.id.btnContinueWithBasic)
        // Only page 0 is bound so far, so only its texts appear.
        assertEquals(listOf("Stay private", "Hide your address and encrypt your traffic on any network.", "Next"),
            harness.texts(activity))

        next.performClick()
        harness.settle(500) { activity.findViewById<ViewPager2>(R.id.viewPager).currentItem == 1 }
        // The price line and both legal links appear only on the last page.
        assertEquals(listOf("Go premium", "All servers, no ads and unlimited time.", "3 days free, then €1.99 / week",
            "Start 3-day free trial", "Privacy policy", "Terms of use"), harness.texts(activity))
        // Right after reaching the last page, both timed buttons are still hidden.
        assertFalse(dismiss.isShown || basic.isShown)
        harness.settle { dismiss.isShown && basic.isShown } // tutorial config: 3 s each

        // Each legal link starts WebInfoActivity with its page passed as the serializable web_page
        // extra.
        activity.findViewById<View>(R.id.privacyPolicy).performClick()
        harness.settle(100)
        val privacy = harness.nextStarted()
        assertEquals(WebInfoActivity::class.java.name, privacy.component?.className)
        assertTrue(privacy.getSerializableExtra("web_page") is PrivacyPolicyPage)
        activity.findViewById<View>(R.id.termsOfUse).performClick()
        harness.settle(100)
        assertTrue(harness.nextStarted().getSerializableExtra("web_page") is TermsOfUsePage)

        // The purchase is asked of billing; with no store on this host it ends unpaid with billing's message.
        val toasts = ShadowToast.shownToastCount()
        // On the last page, Next asks for a purchase instead of paging.
        next.performClick()
        harness.settle { ShadowToast.shownToastCount() > toasts }
        assertEquals(listOf("premium_weekly"), store.asked)
        assertEquals("Billing service unavailable on device.", ShadowToast.getTextOfLatestToast())
        // A failed purchase leaves the activity open.
        assertFalse(activity.isFinishing)

        // Dismiss leads to the main screen.
        dismiss.performClick()
        harness.settle(100)
        assertEquals(MainActivity::class.java.name, harness.nextStarted().component?.className)
    }

    /** Leaving unpaid posts the churn gift; its notification opens the gift; claims ask the server. */
    @Test
    fun leavingUnpaidPostsTheGiftWhoseClaimAsksTheServer() {
        // The server needs a user so that grantSubscription can attach subscriptions to it later.
        val user = harness.register()
        // Leaving by back and running the lifecycle down to destroy is what starts the churn
        // service here.
        open().apply { get().onBackPressed() }.pause().stop().destroy()
        // The sequence ends at the first null, so first throws if the churn service was never
        // started.
        val service = generateSequence { shadowOf(harness.app).nextStartedService }
            .first { it.component?.className == ChurnNotificationService::class.java.name }
        Robolectric.buildService(ChurnNotificationService::class.java, service).create().startCommand(0, 1)
        // single also checks that exactly one notification was posted.
        val notification = shadowOf(harness.app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("A gift for you", notification.extras.getString(Notification.EXTRA_TITLE))
        val opened = shadowOf(notification.contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name to "churn_gift", opened.component?.className to opened.action)

        // The splash sends free users on with the launch action (Screens.getOnBoardingScreen(action)).
        val giftScreen = Screens.getOnBoardingScreen(opened.action) as Destination
        // giftScreen carries the churn_gift action, which opens the gift dialog on arrival.
        open(giftScreen)
        val gift = shown<ChurnGiftDialog>()
        gift.claim()
        harness.settle { ShadowToast.getTextOfLatestToast() == "HTTP 404 Not Found" } // no subscription: stays open
        assertTrue(gift.isShowing)
        // An expiry one second in the past makes the claim answer with the expired message.
        harness.server.grantSubscription(user, expiresAt = Date(System.currentTimeMillis() - 1000))
        gift.claim()
        harness.settle { !gift.isShowing }
        assertEquals("Sorry, this gift has expired.", ShadowToast.getTextOfLatestToast())

        // The claim brings a subscription in billing retry: onboarding shows the billing-retry dialog.
        harness.server.grantSubscription(user, status = "BILLING_RETRY")
        // A fresh activity, so shown finds this instance's dialogs through the reassigned current.
        open(giftScreen)
        shown<ChurnGiftDialog>().claim()
        shown<BillingRetryDialogFragment>().claim()
        val page = harness.nextStarted()
        // Billing retry sends the user to the Play payment-methods page.
        assertEquals(Intent.ACTION_VIEW to "https://play.google.com/store/paymentmethods", page.action to page.dataString)
    }

    /** The restore dialog (as the drawer opens it): no Play purchase offers the default plan; a Play one is verified. */
    @Test
    fun restoreOffersThePlanOrHasTheServerVerifyThePlayPurchase() {
        harness.register()
        open()
        RestorePurchaseDialog.newInstance().showIn(current)
        val restore = shown<RestorePurchaseDialog>()
        restore.claim()
        // Waits both for the dialog to close and for the store to be asked.
        harness.settle { !restore.isShowing && store.asked.isNotEmpty() }
        assertEquals(listOf("premium_weekly"), store.asked)
        // Having no Play purchase leaves the server without a subscription.
        assertNull(harness.server.users().single().subscription)

        store.owned = PlayStore.purchase("premium_yearly") // paid by test code alone
        RestorePurchaseDialog.newInstance().showIn(current)
        val again = shown<RestorePurchaseDialog>()
        again.claim()
        harness.settle { !again.isShowing }
        // The server records the owned product after verifying it.
        assertEquals("premium_yearly", harness.server.users().single().subscription?.productId)
        harness.settle(100)
        assertEquals(MainActivity::class.java.name, harness.nextStarted().component?.className)
    }
}
