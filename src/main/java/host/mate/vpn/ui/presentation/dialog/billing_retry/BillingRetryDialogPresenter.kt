/*
 * Drives the billing-retry dialog. It logs an analytics event when the dialog first gets a view.
 * Both buttons ask the view to dismiss; choosing retry also logs the fix click and opens payment
 * methods before the dismissal.
 */
package host.mate.vpn.ui.presentation.dialog.billing_retry

import app.business.AnalyticsTracker
import app.ui.billingretry.BillingRetryView
import host.mate.vpn.ui.presentation.BasePresenter

class BillingRetryDialogPresenter constructor(
        private val analyticsInteractor: AnalyticsTracker
) : BasePresenter<BillingRetryView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        analyticsInteractor.trackBillingRetryShown()
    }

    fun retryBilling(){
        analyticsInteractor.trackBillingRetryFixClicked()
        viewState.openPaymentMethods()
        viewState.dismiss()
    }

    fun cancel() {
        viewState.dismiss()
    }
}
