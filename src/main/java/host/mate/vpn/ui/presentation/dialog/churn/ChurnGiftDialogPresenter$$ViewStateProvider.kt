/*
 * Each getViewState call returns a new ChurnGiftViewState, the view state Moxy takes from this
 * provider.
 */
package host.mate.vpn.ui.presentation.dialog.churn

import churn.ChurnGiftViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `ChurnGiftDialogPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = ChurnGiftViewState()
}
