/*
 * Restores a purchase from the restore dialog. The action button looks up the purchased
 * subscription and dismisses at once when one is found. When none is found, it falls back to the
 * default product, selects that product's SKU, then dismisses. An error in either step shows its
 * message, or an empty string, and keeps the dialog open.
 */
package host.mate.vpn.ui.presentation.dialog.restore_purchase

import app.business.SubscriptionInteractor
import pb.doOnStartAndStopObservable
import restorepurchase.RestorePurchaseDialogView
import host.mate.vpn.data.entities.Optional
import host.mate.vpn.data.entities.firebase.Product
import host.mate.vpn.ui.presentation.BasePresenter

class RestorePurchaseDialogPresenter constructor(
        private val interactor: SubscriptionInteractor
) : BasePresenter<RestorePurchaseDialogView>() {

    private fun onRestoreResult(optional: Optional<*>){
        // An empty Optional means no purchase came back. Instead of closing, this starts a second
        // request with its own loading show and hide.
        if (optional.isEmpty()) queryDefaultProduct()
        else viewState.dismiss()
    }

    private fun onError(e: Throwable){
        viewState.showMessage(e.message ?: "")
    }

    private fun queryDefaultProduct(){
        interactor.getDefaultProduct()
                .doOnStartAndStopObservable(viewState::showLoading, viewState::hideLoading)
                .subscribe(this::onProductRestored, this::onProductError)
                .addDisposable()
    }

    private fun onProductRestored(product: Product){
        // The SKU is selected before dismissal, so the selection is made even though the dialog
        // closes right after.
        interactor.selectSku(product.sku)
        viewState.dismiss()
    }

    private fun onProductError(e: Throwable){
        viewState.showMessage(e.message ?: "")
    }

    fun onActionClick(){
        interactor.getPurchasedSubscription()
                // Hidden before the result is handled, else doFinally hides the default-product loading.
                .doOnSubscribe { viewState.showLoading() }.doOnTerminate(viewState::hideLoading)
                .subscribe(this::onRestoreResult, this::onError)
                .addDisposable()
    }

    fun close(){
        viewState.dismiss()
    }
}
