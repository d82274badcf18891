/*
 * Tells Dagger how to build the VPN status flow and the two presenters, passing each constructor
 * its arguments in order. The module instance carries a per-screen value, the optional tag given
 * at construction, and only MainPresenter receives it.
 */
package injection

import androidx.activity.ComponentActivity
import app.business.AnalyticsTracker
import app.business.BusinessFlowManager
import app.business.SubscriptionInteractor
import app.business.VpnStatusFlow
import network.connectivity.ConnectivityMonitor
import dagger.Module
import dagger.Provides
import app.drawer.DrawerController
import app.vpn.events.AnalyticsReporter
import host.mate.vpn.ui.presentation.main.MainPresenter
import host.mate.vpn.ui.presentation.main.NavigationPresenter
import app.ifconfig.IfConfigSource
import app.remoteconfig.RemoteConfigSource
import app.scheduler.SchedulerProvider
import app.screen.ScreenController
import vpn.VpnManager

@Module
class PresenterModule(
	activity: ComponentActivity,
	private val tag: String? = null
) {

	/**
	 * The method is unscoped, so Dagger builds a new VpnStatusFlow for each request.
	 * createMainPresenter receives this flow as its interactor.
	 */
	@Provides
	fun createInteractor(
		vpnRepository: VpnManager,
		connectionRepository: ConnectivityMonitor,
		ifConfigRepository: IfConfigSource,
		remoteConfigRepository: RemoteConfigSource,
		analyticsRepository: AnalyticsReporter,
		schedulerProvider: SchedulerProvider
	): VpnStatusFlow = VpnStatusFlow(
		vpnRepository,
		connectionRepository,
		ifConfigRepository,
		remoteConfigRepository,
		analyticsRepository,
		schedulerProvider
	)

	/**
	 * tag is the value given to this module, and it is null when left out.
	 */
	@Provides
	fun createMainPresenter(
		interactor: VpnStatusFlow,
		businessInteractor: BusinessFlowManager,
		subscriptionInteractor: SubscriptionInteractor,
		analyticsInteractor: AnalyticsTracker,
		serviceHelper: ScreenController,
		router: DrawerController,
	): MainPresenter = MainPresenter(
		interactor,
		businessInteractor,
		subscriptionInteractor,
		analyticsInteractor,
		serviceHelper,
		router,
		tag
	)

	/**
	 * The return type is inferred as NavigationPresenter, and Dagger uses that as the provided
	 * type.
	 */
	@Provides
	fun createNavigationPresenter(
		subscriptionInteractor: SubscriptionInteractor,
		businessInteractor: BusinessFlowManager,
		analyticsInteractor: AnalyticsTracker,
		router: DrawerController,
	) = NavigationPresenter(
		subscriptionInteractor,
		businessInteractor,
		analyticsInteractor,
		router
	)
}
