package app.browser.ui

import app.business.AnalyticsTracker
import app.business.BrowserPresetsProvider
import app.business.BusinessFlowManager
import app.drawer.DrawerController
import app.remoteconfig.RemoteConfigSource
import app.scheduler.SchedulerProvider
import host.mate.vpn.data.entities.firebase.Preset
import host.mate.vpn.ui.presentation.browser.BrowserPresenter
import host.mate.vpn.ui.presentation.browser.InAppBrowserPresenter
import host.mate.vpn.ui.presentation.browser.PresetPresenter

/**
 * Builds the browser screens' presenters. urlOrQuery and checkOnStart are what the in-app browser
 * opens with; preset is the page list a preset page shows.
 */
class BrowserPresenterModule(
    private val urlOrQuery: String = "",
    private val checkOnStart: Boolean = false,
    private val preset: Preset? = null,
) {

    fun createInteractor(remoteConfigSource: RemoteConfigSource, schedulerProvider: SchedulerProvider) =
        BrowserPresetsProvider(remoteConfigSource, schedulerProvider)

    fun createBrowserPresenter(
        interactor: BrowserPresetsProvider,
        analyticsInteractor: AnalyticsTracker,
        businessInteractor: BusinessFlowManager,
        router: DrawerController,
    ) = BrowserPresenter(interactor, analyticsInteractor, businessInteractor, router)

    fun createInAppBrowserPresenter(
        businessInteractor: BusinessFlowManager,
        analyticsInteractor: AnalyticsTracker,
        router: DrawerController,
    ) = InAppBrowserPresenter(businessInteractor, analyticsInteractor, router, urlOrQuery, checkOnStart)

    fun createPresetPresenter(
        analyticsInteractor: AnalyticsTracker,
        businessInteractor: BusinessFlowManager,
        router: DrawerController,
        lang: String,
    ) = PresetPresenter(
        analyticsInteractor, businessInteractor, router, lang,
        requireNotNull(preset) { "a preset page is built with its Preset" }
    )
}
