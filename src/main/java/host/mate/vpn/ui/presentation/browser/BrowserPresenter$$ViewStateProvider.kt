/*
 * Gives Moxy a new PresetsViewState on every getViewState call, carrying the presenter's commands
 * to its view.
 */
package host.mate.vpn.ui.presentation.browser

import app.browser.ui.PresetsViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `BrowserPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = PresetsViewState()
}
