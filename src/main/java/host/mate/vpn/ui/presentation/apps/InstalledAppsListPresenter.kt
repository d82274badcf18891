/*
 * Lets the user toggle installed apps in or out of a whitelist, keeps only the net pending
 * changes, and applies them once the business flow allows it. On the first attach it starts
 * listening for ApplyWhitelist events, loads the app list with a loading indicator, and shows a
 * VPN warning if a connection is active. checkCanApplyWhitelist sends the pending map to the
 * business flow. A true answer, or a later ApplyWhitelist event, passes the map to updateWhitelist
 * and navigates back on success.
 */
package host.mate.vpn.ui.presentation.apps

import appslist.InstalledAppsListView
import app.business.AppsWhitelistInteractor
import app.business.BusinessFlowManager
import app.drawer.DrawerController
import pb.doOnStartAndStop
import pb.doOnStartAndStopObservable
import host.mate.vpn.data.entities.business.ApplyWhitelist
import host.mate.vpn.data.entities.business.BusinessEvent
import host.mate.vpn.ui.presentation.BasePresenter
import timber.log.Timber

class InstalledAppsListPresenter(
    private val interactor: AppsWhitelistInteractor,
    private val businessInteractor: BusinessFlowManager,
    private val router: DrawerController
) : BasePresenter<InstalledAppsListView>() {

    // Pending whitelist changes by package name; an opposite change cancels the pending one.
    private var selectedApps = mutableMapOf<String, Boolean>()

    fun setAppSelected(packageName: String, isSelected: Boolean) {
        if (isSelected) {
            selectApp(packageName)
        } else {
            deselectApp(packageName)
        }
        // The apply button is visible only while a net change is pending. For example, selecting
        // and then deselecting the same package empties the map and hides the button.
        viewState.setApplyButtonVisible(selectedApps.isNotEmpty())
    }

    fun checkCanApplyWhitelist() {
        // A false answer does nothing here, and an error is only logged.
        businessInteractor.checkWhitelist(selectedApps)
            .subscribe({
                if (it) applyWhitelist()
            }, {
                Timber.e(it)
            })
            .addDisposable()
    }

    private fun selectApp(packageName: String) {
        // A pending false for this package cancels against the new selection, so the entry is
        // removed instead of being set to true.
        if (selectedApps[packageName] == false) {
            selectedApps.remove(packageName)
        } else {
            selectedApps[packageName] = true
        }
    }

    private fun deselectApp(packageName: String) {
        // This mirrors selectApp: a pending true is removed, and anything else is recorded as
        // false.
        if (selectedApps[packageName] == true) {
            selectedApps.remove(packageName)
        } else {
            selectedApps[packageName] = false
        }
    }

    private fun observeBusinessEvents() {
        businessInteractor.businessEventStream()
            .subscribe {
                when (it) {
                    is ApplyWhitelist -> {
                        applyWhitelist()
                    }

                    else -> Unit
                }
            }
            .addDisposable()
    }

    /**
     * The loading indicator covers the update. On failure only a log line is written, the pending
     * map is kept, and the screen stays open.
     */
    private fun applyWhitelist() {
        interactor.updateWhitelist(selectedApps)
            .doOnStartAndStop(
                { viewState.showLoading() },
                { viewState.hideLoading() },
            )
            .subscribe({
                router.back()
            }, {
                Timber.e(it)
            })
            .addDisposable()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        observeBusinessEvents()
        loadAppsList()
        // The connection state is read only once, at first attach, so the warning does not follow
        // later connection changes.
        viewState.setVpnWarningVisible(interactor.isVpnConnected())
    }

    private fun loadAppsList() {
        interactor.getInstalledAppItems()
            .doOnStartAndStopObservable(
                { viewState.showLoading() },
                { viewState.hideLoading() }
            )
            .subscribe({
                viewState.showApps(it)
            }, {
                Timber.e(it)
            })
            .addDisposable()
    }
}
