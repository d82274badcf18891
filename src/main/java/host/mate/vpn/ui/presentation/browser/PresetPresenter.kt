/*
 * Shows one preset's web pages behind an explicit-content cover that is set from the preset on
 * first attach. Tapping the cover only opens a warning dialog. Confirming removes the cover,
 * tracks it and reports the confirmation, while rejecting is only tracked. Opening a page tracks
 * it and asks openBrowser to check the page URL, then navigates to a search route for that URL
 * only when the check passes.
 */
package host.mate.vpn.ui.presentation.browser

import app.browser.ui.WebPagesView
import app.business.AnalyticsTracker
import app.business.BusinessFlowManager
import app.drawer.DrawerController
import host.mate.vpn.data.entities.firebase.Preset
import host.mate.vpn.data.entities.firebase.WebPage
import host.mate.vpn.ui.presentation.BasePresenter
import app.ui.core.Navigator
import timber.log.Timber

class PresetPresenter(
    private val analyticsInteractor: AnalyticsTracker,
    private val businessInteractor: BusinessFlowManager,
    private val router: DrawerController,
    lang: String,
    private val preset: Preset
) : BasePresenter<WebPagesView>() {

    fun onExplicitContentClicked() {
        viewState.showCensoredWarningDialog()
    }

    fun confirmExplicitContent() {
        // The cover is hidden locally before the business call finishes, so an error there leaves
        // it hidden and is only logged.
        viewState.showExplicitContent(false)
        analyticsInteractor.trackBrowserExplicitConfirmed()
        businessInteractor.onExplicitContentConfirm()
            .subscribe(this::onConfirmDone, this::onConfirmError)
            .addDisposable()
    }

    private fun onConfirmDone() {
    }

    private fun onConfirmError(e: Throwable) {
        Timber.e(e)
    }

    fun reject() {
        analyticsInteractor.trackBrowserExplicitRejected()
    }

    //<Boolean, Boolean>
    private fun onBrowserChecked(webPage: WebPage, result: Pair<Boolean, Boolean>) {
        val ok = result.first
        val explicitContent = result.second
        // E.g. (true, true) opens the page flagged explicit, while (false, true) does nothing.
        if (ok) {
            val route = Navigator.openSearch(webPage.url, explicitContent)
            router.navigateTo(route)
        }
    }

    private fun onCheckError(e: Throwable) {
        Timber.e(e)
    }

    fun openPreset(webPage: WebPage) {
        analyticsInteractor.trackBrowserPresetLaunched(webPage)
        businessInteractor.openBrowser(webPage.url)
            .subscribe({ onBrowserChecked(webPage, it) }, ::onCheckError)
            .addDisposable()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // The preset's explicitContent flag sets the starting explicit-content cover;
        // confirmExplicitContent clears it.
        viewState.showExplicitContent(preset.explicitContent)
        viewState.showWebPages(preset.values)
    }
}
