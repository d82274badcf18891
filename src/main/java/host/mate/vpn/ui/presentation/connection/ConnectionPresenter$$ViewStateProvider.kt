/*
 * Gives Moxy a new ConnectionViewState on every getViewState call, carrying the presenter's
 * commands to its view.
 */
package host.mate.vpn.ui.presentation.connection

import ui.connection.ConnectionViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `ConnectionPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = ConnectionViewState()
}
