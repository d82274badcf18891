/*
 * Each getViewState call returns a new ConnectionExpiredDialogViewState, the view state Moxy takes
 * from this provider for this presenter.
 */
package host.mate.vpn.ui.presentation.dialog.connection_expired

import connectionexpired.ConnectionExpiredDialogViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `ConnectionExpiredDialogPresenter$$ViewStateProvider` : ViewStateProvider(){
    override fun getViewState(): MvpViewState<out MvpView> = ConnectionExpiredDialogViewState()
}
