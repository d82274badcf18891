/*
 * Declares a source that hands out the upgrade-to-premium presenter.
 */
package app.premium

import host.mate.vpn.ui.presentation.premium.UpgradeToPremiumPresenter

interface PremiumPresenterProvider {
    fun getPresenter(): UpgradeToPremiumPresenter
}
