/*
 * Each getViewState call returns a new ConnectedDialogViewState, the view state Moxy takes from
 * this provider for this presenter.
 */
package host.mate.vpn.ui.presentation.dialog.connected

import connected.ConnectedDialogViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `ConnectedDialogPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = ConnectedDialogViewState()
}
