/*
 * Each getViewState call returns a new RestorePurchaseDialogViewState, the view state Moxy takes
 * from this provider.
 */
package host.mate.vpn.ui.presentation.dialog.restore_purchase

import restorepurchase.RestorePurchaseDialogViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `RestorePurchaseDialogPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = RestorePurchaseDialogViewState()
}
