/*
 * Builds a new InstalledAppsListPresenter on each call, passing the whitelist interactor, the
 * business flow manager and the drawer controller to its constructor in that order.
 */
package appslist

import app.business.AppsWhitelistInteractor
import app.business.BusinessFlowManager
import app.drawer.DrawerController
import host.mate.vpn.ui.presentation.apps.InstalledAppsListPresenter

class InstalledAppsPresenterFactory {

    fun createPresenter(
        interactor: AppsWhitelistInteractor,
        businessInteractor: BusinessFlowManager,
        router: DrawerController
    ): InstalledAppsListPresenter {
        return InstalledAppsListPresenter(interactor, businessInteractor, router)
    }
}
