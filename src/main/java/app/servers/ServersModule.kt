/*
 * Builds the servers screen's interactor and presenter from their collaborators. The
 * ServerListFlow returned by the first method is the type the second takes as its interactor.
 */
package app.servers

import app.business.AnalyticsTracker
import app.business.BusinessFlowManager
import app.business.ServerListFlow
import app.business.SubscriptionInteractor
import app.drawer.DrawerController
import app.remoteconfig.RemoteConfigSource
import servers.ServersRepository
import app.scheduler.SchedulerProvider
import host.mate.vpn.ui.presentation.servers.ServersPresenter

/**
 * Every call to either method constructs a new instance, and the module holds no state.
 */
class ServersModule {

    // Interactors
    fun provideServersInteractor(serversRepository: ServersRepository, remoteConfigRepository: RemoteConfigSource,
                                 schedulerProvider: SchedulerProvider) =
        ServerListFlow(serversRepository, remoteConfigRepository, schedulerProvider)

    // Presenter
    fun providePresenter(interactor: ServerListFlow, subscriptionInteractor: SubscriptionInteractor,
                         businessInteractor: BusinessFlowManager,
                         analyticsInteractor: AnalyticsTracker,
                         router: DrawerController) =
        ServersPresenter(interactor, subscriptionInteractor, businessInteractor, analyticsInteractor, router)
}
