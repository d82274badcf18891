package host.mate.vpn.ui.presentation.dialog

import android.app.Application
import app.churn.ChurnGiftView
import app.ui.billingretry.BillingRetryView
import com.android.billingclient.api.Purchase
import host.mate.vpn.ui.presentation.dialog.billing_retry.BillingRetryDialogPresenter
import host.mate.vpn.ui.presentation.dialog.churn.ChurnGiftDialogPresenter
import host.mate.vpn.ui.presentation.dialog.restore_purchase.RestorePurchaseDialogPresenter
import host.mate.vpn.ui.presentation.dialog.vpn_reward.VpnConnectionRewardEarnedPresenter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import restorepurchase.RestorePurchaseDialogView
import reward.RewardEarnedView
import java.util.Date

/** Records, in order, the commands a presenter sends through its Moxy view state. */
class RecordingDialogView : ChurnGiftView, RestorePurchaseDialogView, RewardEarnedView, BillingRetryView {
    private val commands = java.util.Collections.synchronizedList(mutableListOf<String>())
    override fun dismiss() { commands += "dismiss" }
    override fun showLoading() { commands += "showLoading" }
    override fun hideLoading() { commands += "hideLoading" }
    override fun showMessage(text: String) { commands += "showMessage: $text" }
    override fun showExpiredError() { commands += "showExpiredError" }
    override fun openPaymentMethods() { commands += "openPaymentMethods" }
    /** The request has ended (dismissed or message shown) and every loading shown is hidden again. */
    fun answered() = synchronized(commands) {
        commands.any { it == "dismiss" || it.startsWith("showMessage") } &&
            commands.count { it == "showLoading" } == commands.count { it == "hideLoading" }
    }
    fun taken(): List<String> = synchronized(commands) { commands.toList().also { commands.clear() } }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DialogPresentersTest {
    private val kit = DialogTestKit()
    private val view = RecordingDialogView()

    @After
    fun close() = kit.close()

    @Test
    fun churnGiftClaimAsksTheServerAndShowsLoadingDuringTheRequest() {
        val user = kit.register()
        val presenter = ChurnGiftDialogPresenter(kit.analytics, kit.subscriptionInteractor)
        presenter.attachView(view)
        assertEquals(listOf("churnNotificationOpened"), kit.events())

        // No gift on the server (404): the error text is shown and the dialog stays open.
        presenter.onActionClick()
        kit.idleUntil(view::answered)
        assertEquals(listOf("showLoading", "showMessage: HTTP 404 Not Found", "hideLoading"), view.taken())
        // 403: the gift has expired.
        kit.server.grantSubscription(user, expiresAt = Date(System.currentTimeMillis() - 1000))
        presenter.onActionClick()
        kit.idleUntil(view::answered)
        assertEquals(listOf("showLoading", "showExpiredError", "dismiss", "hideLoading"), view.taken())
        // Claimed.
        kit.server.grantSubscription(user)
        presenter.onActionClick()
        kit.idleUntil(view::answered)
        assertEquals(listOf("showLoading", "dismiss", "hideLoading"), view.taken())
        assertEquals(listOf("churnOfferAccepted"), kit.events())
        assertEquals(true, kit.subscriptions.loadCachedSubscription().blockingGet().isNotEmpty())
    }

    @Test
    fun restorePurchaseVerifiesTheStorePurchaseOrStartsTheDefaultOne() {
        kit.register()
        val presenter = RestorePurchaseDialogPresenter(kit.subscriptionInteractor)
        presenter.attachView(view)

        // A purchase the server can't verify: its error is shown and the dialog stays open.
        kit.store.existing = Purchase("""{"productId":"premium_monthly"}""", "signature")
        presenter.onActionClick()
        kit.idleUntil(view::answered)
        assertEquals(listOf("showLoading", "hideLoading", "showMessage: HTTP 400 Bad Request"), view.taken())

        // The store's purchase is verified by the server: restored, the dialog closes.
        kit.store.existing = Purchase("""{"productId":"premium_yearly","purchaseToken":"token-1"}""", "signature")
        presenter.onActionClick()
        kit.idleUntil(view::answered)
        assertEquals(listOf("showLoading", "hideLoading", "dismiss"), view.taken())
        assertEquals("premium_yearly", kit.server.users().single().subscription!!.productId)

        // Nothing to restore: the default product is fetched and its purchase started.
        kit.store.existing = null
        presenter.onActionClick()
        kit.idleUntil(view::answered)
        assertEquals(listOf("showLoading", "hideLoading", "showLoading", "dismiss", "hideLoading"), view.taken())
        assertEquals(listOf("premium_weekly"), kit.store.skuRequests)
    }

    @Test
    fun rewardDialogTracksItsRewardThenAsksForAnotherAdOrCancelsTheFlow() {
        kit.register()
        val presenter = VpnConnectionRewardEarnedPresenter(kit.analytics, kit.businessFlow)
        presenter.attachView(view)
        val ads = kit.businessFlow.adEventStream().test()

        // Before setReward nothing is tracked or claimed: the dialog only closes.
        presenter.onCollectClicked()
        assertEquals(listOf("dismiss"), view.taken())
        assertEquals(emptyList<String>(), kit.events())

        presenter.setReward(3, 5)
        presenter.onOkClicked()
        presenter.onCollectClicked()
        kit.idleUntil { ads.values().size == 2 }
        assertEquals(listOf("dismiss", "dismiss"), view.taken())
        assertEquals(listOf("reward_flow_view_3_5", "reward_flow_continue_to_4_5", "reward_flow_cancel_3_5"), kit.events())
        assertEquals(listOf("ShowRewardedAdToConnectVpn", "ShowInterstitialAd"), ads.values().map { it.javaClass.simpleName })
    }

    @Test
    fun billingRetryOpensThePaymentPage() {
        val presenter = BillingRetryDialogPresenter(kit.analytics)
        presenter.attachView(view)
        presenter.retryBilling()
        presenter.cancel()
        assertEquals(listOf("openPaymentMethods", "dismiss", "dismiss"), view.taken())
        assertEquals(listOf("billingRetryShown", "billingRetryFixClicked"), kit.events())
    }
}
