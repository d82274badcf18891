/*
 * Supplies Moxy with a new OnBoardingViewState whenever the onboarding presenter needs its view
 * state.
 */
package host.mate.vpn.ui.presentation.onboarding

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import onboarding.OnBoardingViewState

class `OnBoardingPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return OnBoardingViewState()
    }
}
