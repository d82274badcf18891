/*
 * Gives Moxy a new WebPagesViewState on every getViewState call, carrying the presenter's commands
 * to its view.
 */
package host.mate.vpn.ui.presentation.browser

import app.browser.ui.WebPagesViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `PresetPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = WebPagesViewState()
}
