/*
 * Handles the churn gift dialog. Opening it logs an analytics event. The action button restores
 * subscriptions while the view shows loading. On success it logs acceptance and dismisses. On
 * failure it either reports expiry and dismisses (HTTP 403) or shows the error text.
 */
package host.mate.vpn.ui.presentation.dialog.churn

import app.business.AnalyticsTracker
import app.business.SubscriptionInteractor
import app.churn.ChurnGiftView
import retrofit2.HttpException
import pb.doOnStartAndStop
import host.mate.vpn.ui.presentation.BasePresenter

class ChurnGiftDialogPresenter constructor(
        private val analyticsInteractor: AnalyticsTracker,
        private val subscriptionInteractor: SubscriptionInteractor
) : BasePresenter<ChurnGiftView>() {

    private fun onGiftClaimed(){
        analyticsInteractor.trackChurnOfferAccepted()
        viewState.dismiss()
    }

    private fun onClaimError(e: Throwable){
        // Only an HTTP 403 closes the dialog. Any other failure, such as a 500 or a network error,
        // leaves it open with the message, or an empty string when the throwable has none.
        if (e is HttpException && e.code() == 403){
            viewState.showExpiredError()
            viewState.dismiss()
        }
        else viewState.showMessage(e.message ?: "")
    }

    fun onActionClick(){
        subscriptionInteractor.restoreSubscriptions()
                .doOnStartAndStop(viewState::showLoading, viewState::hideLoading)
                .subscribe(this::onGiftClaimed, this::onClaimError)
                .addDisposable()
    }

    fun close(){
        viewState.dismiss()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        analyticsInteractor.trackChurnNotificationOpened()
    }
}
