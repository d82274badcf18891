/*
 * Declares one getter for each of seven dialog presenter types, so code that shows a dialog can
 * get its presenter without knowing how it is built. DialogPresenterFactory has a create method
 * for each of the same types. Whether a getter returns a fresh instance or a shared one is left to
 * implementations.
 */
package app.dialog.presenter

import host.mate.vpn.ui.presentation.dialog.billing_retry.BillingRetryDialogPresenter
import host.mate.vpn.ui.presentation.dialog.churn.ChurnGiftDialogPresenter
import host.mate.vpn.ui.presentation.dialog.connected.ConnectedDialogPresenter
import host.mate.vpn.ui.presentation.dialog.connection_expired.ConnectionExpiredDialogPresenter
import host.mate.vpn.ui.presentation.dialog.restore_purchase.RestorePurchaseDialogPresenter
import host.mate.vpn.ui.presentation.dialog.vpn_reward.VpnConnectionRewardEarnedPresenter
import host.mate.vpn.ui.presentation.dialog.vpn_time.VpnConnectionTimeEarnedPresenter

interface DialogPresenters {
    fun getBillingRetryPresenter(): BillingRetryDialogPresenter
    fun getVpnConnectionRewardEarnedPresenter(): VpnConnectionRewardEarnedPresenter
    fun getChurnGiftPresenter(): ChurnGiftDialogPresenter
    fun getVpnConnectionTimeEarnedPresenter(): VpnConnectionTimeEarnedPresenter
    fun getConnectionExpiredPresenter(): ConnectionExpiredDialogPresenter
    fun getRestorePurchasePresenter(): RestorePurchaseDialogPresenter
    fun getConnectedPresenter(): ConnectedDialogPresenter
}
