/*
 * Gives Moxy a new InstalledAppsViewState each time a view state is requested.
 */
package host.mate.vpn.ui.presentation.apps

import appslist.InstalledAppsViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `InstalledAppsListPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return InstalledAppsViewState()
    }
}
