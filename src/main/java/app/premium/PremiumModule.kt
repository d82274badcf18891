/*
 * Builds the upgrade-to-premium presenter by passing the subscription interactor, analytics
 * tracker, drawer controller and language string straight to its constructor, in that order, and
 * holds no state of its own.
 */
package app.premium

import app.business.AnalyticsTracker
import app.business.SubscriptionInteractor
import app.drawer.DrawerController
import host.mate.vpn.ui.presentation.premium.UpgradeToPremiumPresenter

class PremiumModule {
    fun createPresenter(
        interactor: SubscriptionInteractor,
        analyticsInteractor: AnalyticsTracker,
        router: DrawerController,
        lang: String
    ): UpgradeToPremiumPresenter {
        return UpgradeToPremiumPresenter(
            interactor,
            analyticsInteractor,
            router,
            lang
        )
    }
}
