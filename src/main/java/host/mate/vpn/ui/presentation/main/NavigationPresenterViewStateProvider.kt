/*
 * Supplies a new NavigationViewState as the Moxy view state for NavigationPresenter each time
 * getViewState is called.
 */
package host.mate.vpn.ui.presentation.main

import injection.NavigationViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `NavigationPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return NavigationViewState()
    }
}
