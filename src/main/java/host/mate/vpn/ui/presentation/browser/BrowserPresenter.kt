/*
 * Backs the browser start screen: it streams presets to the view and holds the typed text in
 * query. On first attach it subscribes to observePresets and shows each emitted list. When the
 * text is not empty, checkQuery tracks the launch and asks openBrowser to check it. A search route
 * with the returned explicit-content flag is opened only if the first value of the result pair is
 * true. Errors from both streams are only logged.
 */
package host.mate.vpn.ui.presentation.browser

import app.browser.ui.PresetsView
import app.business.AnalyticsTracker
import app.business.BrowserPresetsProvider
import app.business.BusinessFlowManager
import app.drawer.DrawerController
import host.mate.vpn.data.entities.firebase.Preset
import host.mate.vpn.ui.presentation.BasePresenter
import app.ui.core.Navigator
import timber.log.Timber

class BrowserPresenter(
    private val interactor: BrowserPresetsProvider,
    private val analyticsInteractor: AnalyticsTracker,
    private val businessInteractor: BusinessFlowManager,
    private val router: DrawerController
) : BasePresenter<PresetsView>() {

    /**
     * Updated on every keystroke by onQueryChanged; checkQuery does not reset it.
     */
    private var query = ""

    private fun loadPresets() {
        interactor.observePresets()
            .subscribe(this::onPresetsLoaded, this::onLoadPresetsError)
            .addDisposable()
    }

    private fun onPresetsLoaded(list: List<Preset>) {
        viewState.showPresets(list)
    }

    private fun onLoadPresetsError(e: Throwable) {
        Timber.e(e)
    }

    //<Pair<UrlIsOk, ExplicitContent>>
    private fun onUrlChecked(query: String, result: Pair<Boolean, Boolean>) {
        val isOk = result.first
        val explicitContent = result.second
        if (isOk) {
            // Opens the query that was checked; the input may have been cleared or edited since.
            val route = Navigator.openSearch(query, explicitContent)
            router.navigateTo(route)
        }
    }

    private fun onCheckUrlError(e: Throwable) {
        Timber.e(e)
    }

    fun checkQuery() {
        if (query.isNotEmpty()) {
            analyticsInteractor.trackBrowserSearchLaunched()
            // Captured so the callback uses this text, not whatever query holds when the result
            // arrives.
            val checked = query
            businessInteractor.openBrowser(query)
                .subscribe({ onUrlChecked(checked, it) }, this::onCheckUrlError)
                .addDisposable()
        }
        viewState.clearInput()
        viewState.hideKeyboard()
    }

    //================ public methods ============//
    fun onQueryChanged(value: String) {
        query = value
        // The search button follows whether any text exists, e.g. "" gives false and "a" gives
        // true.
        viewState.showOrHideSearchButton(query.isNotEmpty())
    }

    //=============== lifecycle ==========//
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        loadPresets()
    }
}
