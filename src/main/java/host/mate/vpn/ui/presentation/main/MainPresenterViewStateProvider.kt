/*
 * Supplies a new MainViewStateImpl as the Moxy view state for MainPresenter on each getViewState
 * call.
 */
package host.mate.vpn.ui.presentation.main

import injection.MainViewStateImpl
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `MainPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return MainViewStateImpl()
    }
}
