/*
 * Builds each dialog presenter from the collaborators passed in, with one method per presenter
 * type. The factory holds no state and caches nothing, so every call constructs a new presenter
 * instance, and callers that need one shared presenter must keep it themselves. Each method
 * forwards its arguments to the presenter constructor unchanged and in the order given.
 */
package app.dialog.presenter

import app.business.AnalyticsTracker
import app.business.BusinessFlowManager
import app.business.SubscriptionInteractor
import app.business.VpnConnectionInteractor
import app.drawer.DrawerController
import app.screen.ScreenController
import host.mate.vpn.ui.presentation.dialog.billing_retry.BillingRetryDialogPresenter
import host.mate.vpn.ui.presentation.dialog.churn.ChurnGiftDialogPresenter
import host.mate.vpn.ui.presentation.dialog.connected.ConnectedDialogPresenter
import host.mate.vpn.ui.presentation.dialog.connection_expired.ConnectionExpiredDialogPresenter
import host.mate.vpn.ui.presentation.dialog.restore_purchase.RestorePurchaseDialogPresenter
import host.mate.vpn.ui.presentation.dialog.vpn_reward.VpnConnectionRewardEarnedPresenter
import host.mate.vpn.ui.presentation.dialog.vpn_time.VpnConnectionTimeEarnedPresenter

class DialogPresenterFactory {

    fun createBillingRetryPresenter(
        analyticsInteractor: AnalyticsTracker,
    ): BillingRetryDialogPresenter =
        BillingRetryDialogPresenter(analyticsInteractor)

    fun createChurnGiftPresenter(
        analyticsInteractor: AnalyticsTracker,
        subscriptionInteractor: SubscriptionInteractor,
    ): ChurnGiftDialogPresenter =
        ChurnGiftDialogPresenter(analyticsInteractor, subscriptionInteractor)

    fun createConnectedPresenter(
        analyticsInteractor: AnalyticsTracker,
        businessInteractor: BusinessFlowManager,
        router: DrawerController,
    ): ConnectedDialogPresenter =
        ConnectedDialogPresenter(analyticsInteractor, businessInteractor, router)

    /**
     * The five arguments are passed to the constructor by position, so any reordering must be
     * matched on both sides. serviceHelper fills the ScreenController slot and router fills the
     * DrawerController slot.
     */
    fun createConnectionExpiredPresenter(
        analyticsInteractor: AnalyticsTracker,
        connectionInteractor: VpnConnectionInteractor,
        businessInteractor: BusinessFlowManager,
        serviceHelper: ScreenController,
        router: DrawerController,
    ): ConnectionExpiredDialogPresenter =
        ConnectionExpiredDialogPresenter(
            analyticsInteractor,
            connectionInteractor,
            businessInteractor,
            serviceHelper,
            router
        )

    /**
     * This is the only method here that takes a SubscriptionInteractor but no AnalyticsTracker;
     * createChurnGiftPresenter needs both.
     */
    fun createRestorePurchasePresenter(
        subscriptionInteractor: SubscriptionInteractor,
    ): RestorePurchaseDialogPresenter =
        RestorePurchaseDialogPresenter(subscriptionInteractor)

    /**
     * Takes the same tracker and business flow as createConnectedPresenter, but no
     * DrawerController.
     */
    fun createVpnConnectionRewardEarnedPresenter(
        analyticsInteractor: AnalyticsTracker,
        businessInteractor: BusinessFlowManager
    ): VpnConnectionRewardEarnedPresenter =
        VpnConnectionRewardEarnedPresenter(analyticsInteractor, businessInteractor)

    /**
     * Takes no dependencies, and the presenter is built with its no-argument constructor.
     */
    fun createVpnConnectionTimeEarnedPresenter(): VpnConnectionTimeEarnedPresenter =
        VpnConnectionTimeEarnedPresenter()
}
