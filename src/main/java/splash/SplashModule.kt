/*
 * Builds the splash screen's two objects: createInteractor wraps ten data sources and a scheduler
 * provider into an AppStartupInteractor, and createPresenter combines an interactor with the
 * subscription, business-flow, screen and drawer collaborators into a SplashPresenter. The action
 * given to the constructor is kept in the module and becomes the presenter's last argument, so
 * every presenter from one module instance sees the same action, null included. Neither method
 * keeps what it builds, so each call constructs a new object.
 */
package splash

import app.business.AppStartupInteractor
import app.business.BusinessFlowManager
import app.business.SubscriptionInteractor
import app.device.DeviceInfoProvider
import app.drawer.DrawerController
import app.ifconfig.IfConfigSource
import app.referrer.ReferrerSource
import app.remoteconfig.RemoteConfigSource
import app.scheduler.SchedulerProvider
import app.screen.ScreenController
import app.vpn.events.AnalyticsReporter
import attribution.ConversionSource
import host.mate.vpn.ui.presentation.splash.SplashPresenter
import servers.ServersRepository
import storage.StorageRepository
import user.UserRepository

/**
 * The splash screen's graph; carries the launch intent's action to the presenter.
 */
class SplashModule(private val action: String?) {

    /**
     * Arguments are passed positionally in declaration order, so a reordered parameter list here
     * must still match the AppStartupInteractor constructor.
     */
    fun createInteractor(
        appsFlyerRepository: ConversionSource,
        remoteConfigRepository: RemoteConfigSource,
        storageRepository: StorageRepository,
        ifConfigRepository: IfConfigSource,
        deviceInfoRepository: DeviceInfoProvider,
        userRepository: UserRepository,
        serversRepository: ServersRepository,
        analyticsRepository: AnalyticsReporter,
        referralRepository: ReferrerSource,
        schedulerProvider: SchedulerProvider,
    ) = AppStartupInteractor(
        appsFlyerRepository, remoteConfigRepository, storageRepository, ifConfigRepository, deviceInfoRepository,
        userRepository, serversRepository, analyticsRepository, referralRepository, schedulerProvider
    )

    /**
     * The interactor is taken as a parameter rather than built by createInteractor, so the caller
     * decides which instance the presenter shares.
     */
    fun createPresenter(
        interactor: AppStartupInteractor,
        subscriptionInteractor: SubscriptionInteractor,
        businessInteractor: BusinessFlowManager,
        serviceHelper: ScreenController,
        router: DrawerController,
    ) = SplashPresenter(interactor, subscriptionInteractor, businessInteractor, serviceHelper, router, action)
}
