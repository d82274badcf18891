/*
 * Hands out the InstalledAppsListPresenter to the code holding this provider.
 */
package appslist

import host.mate.vpn.ui.presentation.apps.InstalledAppsListPresenter

interface InstalledAppsPresenterProvider {

    fun getPresenter(): InstalledAppsListPresenter

}
