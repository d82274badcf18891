/*
 * Tests four dialog presenters against recorded views, a test server and a PlayStore wrapper. The
 * wrapper replaces stack.billing. Through its owned and asked members, a test sets the purchase
 * the store holds and sees which products a purchase was started for. Each request is awaited with
 * answered, and each taken list holds only one action's calls, so every assertion covers one
 * click. Analytics events are read through stack.events in the same per-step way.
 */
package host.mate.vpn.ui.presentation.dialog

import app.churn.ChurnGiftView
import app.remoteconfig.RemoteConfigSource
import app.ui.billingretry.BillingRetryView
import com.android.billingclient.api.Purchase
import host.mate.vpn.ui.presentation.dialog.billing_retry.BillingRetryDialogPresenter
import host.mate.vpn.ui.presentation.dialog.churn.ChurnGiftDialogPresenter
import host.mate.vpn.ui.presentation.dialog.restore_purchase.RestorePurchaseDialogPresenter
import host.mate.vpn.ui.presentation.dialog.vpn_reward.VpnConnectionRewardEarnedPresenter
import host.mate.vpn.ui.presentation.testkit.PresenterTest
import host.mate.vpn.ui.presentation.testkit.Recorder
import org.junit.Assert.assertEquals
import org.junit.Test
import restorepurchase.RestorePurchaseDialogView
import reward.RewardEarnedView
import testkit.PlayStore
import java.util.Date

class DialogPresentersTest : PresenterTest() {
    /**
     * Field initializers run before each test body, so every test sees this store in
     * stack.billing, and the field keeps the reference for owned and asked.
     */
    private val store = PlayStore(stack.billing).also { stack.billing = it }

    /** The request has ended (dismissed or message shown) and every loading shown is hidden again. */
    private fun Recorder<*>.answered() = synchronized(calls) {
        calls.any { it == "dismiss()" || it.startsWith("showMessage(") } &&
            calls.count { it == "showLoading()" } == calls.count { it == "hideLoading()" }
    }

    @Test
    fun churnGiftClaimAsksTheServerAndShowsLoadingDuringTheRequest() {
        val user = stack.register()
        val view = Recorder(ChurnGiftView::class.java)
        val presenter = ChurnGiftDialogPresenter(stack.tracker, stack.subscription)
        presenter.attachView(view.view)
        // Attaching alone logs the opened event.
        assertEquals(listOf("churnNotificationOpened"), stack.events())

        // No gift on the server (404): the error text is shown and the dialog stays open.
        presenter.onActionClick()
        stack.settle { view.answered() }
        // The 404 text comes before hideLoading, and no dismiss follows.
        assertEquals(listOf("showLoading()", "showMessage(HTTP 404 Not Found)", "hideLoading()"), view.taken())
        // 403: the gift has expired.
        stack.server.grantSubscription(user, expiresAt = Date(System.currentTimeMillis() - 1000))
        presenter.onActionClick()
        stack.settle { view.answered() }
        // Unlike the 404 case, the expired case both shows its error and dismisses.
        assertEquals(listOf("showLoading()", "showExpiredError()", "dismiss()", "hideLoading()"), view.taken())
        // Claimed.
        stack.server.grantSubscription(user)
        presenter.onActionClick()
        stack.settle { view.answered() }
        assertEquals(listOf("showLoading()", "dismiss()", "hideLoading()"), view.taken())
        assertEquals(listOf("churnOfferAccepted"), stack.events())
        // The claimed subscription is cached locally as well as logged.
        assertEquals(true, stack.subscriptions.loadCachedSubscription().blockingGet().isNotEmpty())
    }

    @Test
    fun restorePurchaseVerifiesTheStorePurchaseOrStartsTheDefaultOne() {
        stack.register()
        val view = Recorder(RestorePurchaseDialogView::class.java)
        val presenter = RestorePurchaseDialogPresenter(stack.subscription)
        presenter.attachView(view.view)

        // A purchase the server can't verify: its error is shown and the dialog stays open.
        store.owned = Purchase("""{"productId":"premium_monthly"}""", "signature")
        presenter.onActionClick()
        stack.settle { view.answered() }
        // Here the message comes after hideLoading, the reverse of the churn dialog's order.
        assertEquals(listOf("showLoading()", "hideLoading()", "showMessage(HTTP 400 Bad Request)"), view.taken())

        // The store's purchase is verified by the server: restored, the dialog closes.
        store.owned = Purchase("""{"productId":"premium_yearly","purchaseToken":"token-1"}""", "signature")
        presenter.onActionClick()
        stack.settle { view.answered() }
        assertEquals(listOf("showLoading()", "hideLoading()", "dismiss()"), view.taken())
        // The server now holds the yearly product for its only registered user.
        assertEquals("premium_yearly", stack.server.users().single().subscription!!.productId)

        // Nothing to restore: the default product is fetched and its purchase started.
        store.owned = null
        presenter.onActionClick()
        stack.settle { view.answered() }
        // There are two loading phases: the restore finds nothing, then the default product is
        // fetched and its purchase started, and dismiss lands before the last hideLoading.
        assertEquals(listOf("showLoading()", "hideLoading()", "showLoading()", "dismiss()", "hideLoading()"), view.taken())
        // asked records the product ids a purchase was started for; under the unchanged remote
        // config that product is premium_weekly.
        assertEquals(listOf("premium_weekly"), store.asked)
    }

    @Test
    fun restoreWithADefaultTheConfigDoesNotListStartsTheFirstProduct() {
        val remote = stack.remoteConfig
        // Delegates all of RemoteConfigSource to the real source except subscriptionConfig, whose
        // default becomes premium_monthly; the purchase still starts for premium_weekly, the first
        // product.
        stack.remoteConfig = object : RemoteConfigSource by remote {
            override val subscriptionConfig get() = remote.subscriptionConfig.map { it.copy(defaultProductIdentifier = "premium_monthly") }
        }
        stack.register()
        val view = Recorder(RestorePurchaseDialogView::class.java)
        RestorePurchaseDialogPresenter(stack.subscription).apply { attachView(view.view) }.onActionClick()
        stack.settle { view.answered() }
        assertEquals(listOf("premium_weekly"), store.asked)
    }

    @Test
    fun rewardDialogTracksItsRewardThenAsksForAnotherAdOrCancelsTheFlow() {
        stack.register()
        val view = Recorder(RewardEarnedView::class.java)
        val presenter = VpnConnectionRewardEarnedPresenter(stack.tracker, stack.business)
        presenter.attachView(view.view)
        // Subscribed after attaching; only the two later clicks are expected on it.
        val ads = stack.business.adEventStream().test()

        // Before setReward nothing is tracked or claimed: the dialog only closes.
        presenter.onCancelClicked()
        assertEquals(listOf("dismiss()"), view.taken())
        assertEquals(emptyList<String>(), stack.events())

        // setReward(3, 5) names both numbers in the view event, and watching another ad names the
        // next step, 4_5.
        presenter.setReward(3, 5)
        presenter.onWatchAdClicked()
        presenter.onCancelClicked()
        stack.await("ad events") { ads.values().size == 2 }
        assertEquals(listOf("dismiss()", "dismiss()"), view.taken())
        assertEquals(listOf("reward_flow_view_3_5", "reward_flow_continue_to_4_5", "reward_flow_cancel_3_5"), stack.events())
        // Watching asks for another rewarded connect ad, while cancel ends in an interstitial.
        assertEquals(listOf("ShowRewardedAdToConnectVpn", "ShowInterstitialAd"), ads.values().map { it.javaClass.simpleName })
    }

    @Test
    fun billingRetryOpensThePaymentPage() {
        val view = Recorder(BillingRetryView::class.java)
        val presenter = BillingRetryDialogPresenter(stack.tracker)
        presenter.attachView(view.view)
        presenter.retryBilling()
        presenter.cancel()
        // Retry both opens the payment methods and dismisses; cancel only dismisses.
        assertEquals(listOf("openPaymentMethods()", "dismiss()", "dismiss()"), view.taken())
        // Attaching logs the shown event; cancel logs nothing.
        assertEquals(listOf("billingRetryShown", "billingRetryFixClicked"), stack.events())
    }
}
