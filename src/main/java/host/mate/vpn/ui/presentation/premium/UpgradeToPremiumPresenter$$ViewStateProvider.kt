/*
 * Supplies the Moxy framework with a new UpgradeToPremiumViewState whenever it needs a view state
 * for the premium upgrade presenter.
 */
package host.mate.vpn.ui.presentation.premium

import app.premium.UpgradeToPremiumViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `UpgradeToPremiumPresenter$$ViewStateProvider`: ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return UpgradeToPremiumViewState()
    }
}
