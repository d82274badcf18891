package host.mate.vpn.ui.presentation.splash

import app.splash.SplashViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Moxy finds this class by the SplashPresenter$$ViewStateProvider name and takes the presenter's
 * viewState from it.
 */
class `SplashPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = SplashViewState()
}
