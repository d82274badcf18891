/*
 * Gives the Moxy framework a new ServersViewState each time the servers presenter needs a view
 * state.
 */
package host.mate.vpn.ui.presentation.servers

import app.servers.ServersViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ServersPresenter$$ViewStateProvider`: ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return ServersViewState()
    }
}
