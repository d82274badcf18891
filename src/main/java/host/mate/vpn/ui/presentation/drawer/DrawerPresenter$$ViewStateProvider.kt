package host.mate.vpn.ui.presentation.drawer

import drawer.DrawerViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Moxy finds this class by the DrawerPresenter$$ViewStateProvider name and takes the presenter's
 * viewState from it.
 */
class `DrawerPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = DrawerViewState()
}
