/*
 * Gives Moxy the view state for VpnConnectionTimeEarnedPresenter; each getViewState() call builds
 * a new VpnConnectionTimeEarnedViewState.
 */
package host.mate.vpn.ui.presentation.dialog.vpn_time

import timeearned.VpnConnectionTimeEarnedViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `VpnConnectionTimeEarnedPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = VpnConnectionTimeEarnedViewState()
}
