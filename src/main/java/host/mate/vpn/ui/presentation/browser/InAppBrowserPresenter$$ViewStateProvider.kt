/*
 * Gives Moxy a new BrowserViewState on every getViewState call, carrying the presenter's commands
 * to its view.
 */
package host.mate.vpn.ui.presentation.browser

import app.browser.ui.BrowserViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `InAppBrowserPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return BrowserViewState()
    }
}
