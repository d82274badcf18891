/*
 * Builds the onboarding flow and its presenter from injected dependencies. createInteractor only
 * forwards its five sources to OnBoardingFlow. createPresenter combines that flow with the
 * subscription, analytics, screen and drawer helpers. It also adds the module's own enabled flag
 * and source, which are fixed at construction, so every presenter it makes shares them.
 */
package onboarding

import app.business.AnalyticsTracker
import app.business.OnBoardingFlow
import app.business.SubscriptionInteractor
import app.drawer.DrawerController
import app.onboarding2.OnBoardingStore
import app.remoteconfig.RemoteConfigSource
import app.scheduler.SchedulerProvider
import app.screen.ScreenController
import app.vpn.events.AnalyticsReporter
import attribution.ConversionSource
import host.mate.vpn.ui.presentation.onboarding.OnBoardingPresenter

/**
 * source may be null, and both values reach the presenter unchanged.
 */
class OnBoardingModule(private val enabled: Boolean, private val source: String?) {

    fun createInteractor(
        appsFlyerRepository: ConversionSource,
        remoteConfigRepository: RemoteConfigSource,
        onBoardingRepository: OnBoardingStore,
        analyticsRepository: AnalyticsReporter,
        schedulerProvider: SchedulerProvider
    ): OnBoardingFlow {

        return OnBoardingFlow(appsFlyerRepository, remoteConfigRepository, onBoardingRepository, analyticsRepository, schedulerProvider)
    }

    fun  createPresenter(
        interactor: OnBoardingFlow,
        subscriptionInteractor: SubscriptionInteractor,
        analyticsInteractor: AnalyticsTracker,
    serviceHelper: ScreenController,
    router: DrawerController,
    lang: String
    ): OnBoardingPresenter {
        // Arguments are passed by position, so their order must match OnBoardingPresenter's
        // constructor.
        return OnBoardingPresenter(
            interactor,
            subscriptionInteractor,
            analyticsInteractor,
            serviceHelper,
            router,
            lang,
            enabled,
            source,
        )
    }
}
