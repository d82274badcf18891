package host.mate.vpn.ui.presentation.web

import app.web.WebInfoViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Moxy finds this class by the WebInfoPresenter$$ViewStateProvider name and takes the presenter's
 * viewState from it.
 */
class `WebInfoPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = WebInfoViewState()
}
