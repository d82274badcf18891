/*
 * Each call to getViewState builds a new BillingRetryViewState, which is the view state Moxy takes
 * from this provider.
 */
package host.mate.vpn.ui.presentation.dialog.billing_retry

import billingretry.BillingRetryViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `BillingRetryDialogPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = BillingRetryViewState()
}
