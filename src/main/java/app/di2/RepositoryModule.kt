/*
 * Builds the app's repositories and data sources. Each create method takes every dependency as an
 * argument, constructs one concrete implementation and returns it typed as an interface, so
 * callers depend only on that interface. The class has no fields, so nothing is cached and every
 * call yields a fresh instance; keeping a single shared instance is up to the caller. The methods
 * need no particular call order, but shared inputs such as ApiFactory, Lifecycle and the
 * preference objects must exist before any method that takes them is called.
 */
package app.di2

import android.content.Context
import app.screen.ActivityProvider
import app.clipboard.ClipboardRepositoryContract
import app.clipboard.ClipboardHelper
import app.device.DeviceInfoProvider
import app.device.FirebaseDeviceInfoProvider
import app.ifconfig.IfConfigRepository
import app.ifconfig.IfConfigSource
import app.apps.AppsListProvider
import app.apps.InstalledAppsRepository
import app.onboarding2.OnBoardingStore
import app.onboarding2.OnBoardingStoreImpl
import app.referrer.PlayReferrerSource
import app.referrer.ReferrerSource
import app.remoteconfig.RemoteConfigRepository
import app.remoteconfig.RemoteConfigSource
import app.scheduler.SchedulerProvider
import app.vpn.events.AnalyticsReporter
import app.whitelist.WhitelistStorage
import app.prefs.ApiPreference
import attribution.AppsFlyerConversionSource
import attribution.ConversionSource
import attribution2.Environment
import billing.BillingDataSource
import churn.ChurnGiftState
import app.prefs.ServerPreference
import host.mate.vpn.domain.repositories.analytics.AnalyticsRepository
import host.mate.vpn.domain.repositories.billing.BillingRepository
import host.mate.vpn.domain.repositories.task_flow.TaskFlowRepository
import network.connectivity.ConnectivityMonitor
import network.connectivity.NetworkConnectivityMonitor
import preferences.UserPreferences
import ssl.SslProvider
import subscription.SubscriptionRepository
import subscription.SubscriptionRepositoryImpl
import taskflow.TaskFlowStore
import user.UserRepository
import user.UserRepositoryImpl
import vpn.VpnManager
import vpn.VpnManagerImpl
import vpn2.VpnConnection
import whitelist.WhitelistRepository
import whitelist.WhitelistRepositoryImpl
import api.ApiFactory
import servers.ServersRepository
import servers.LocationRepository
import storage.StorageRepository
import storage.StorageRepositoryImpl
import app.prefs.IfConfigPreference
import app.taskflow.TaskFlowRepositoryContract
import androidx.lifecycle.Lifecycle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import com.appsflyer.AppsFlyerLib
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.storage.FirebaseStorage

class RepositoryModule {

    /**
     * Callers reach the analytics repository only through the AnalyticsReporter interface, so its
     * other members are not visible from this return type.
     */
    fun createAnalyticsRepository(
        context: Context,
        lifecycle: Lifecycle,
        versionName: String,
        serverPreference: ServerPreference,
    ): AnalyticsReporter {
        // The Lifecycle and ServerPreference are passed through unchanged; this module neither
        // observes the lifecycle nor reads the preference itself.
        return AnalyticsRepository(
            context = context,
            lifecycle = lifecycle,
            versionName = versionName,
            serverPreference = serverPreference,
        )
    }

    fun createAppsFlyerRepository(
        context: Context,
        appsFlyerLib: AppsFlyerLib,
        env: Environment,
    ): ConversionSource {
        return AppsFlyerConversionSource(
            context = context,
            appsFlyerLib = appsFlyerLib,
            env = env,
        )
    }

    fun createBillingRepository(
        lifecycle: Lifecycle,
        context: Context,
        activityProvider: ActivityProvider,
    ): BillingDataSource {
        // BillingRepository comes from the domain package and is exposed only as
        // BillingDataSource; the ActivityProvider it needs must be created by the caller first.
        return BillingRepository(
            lifecycle = lifecycle,
            context = context,
            activityProvider = activityProvider,
        )
    }

    /**
     * Clipboard, connectivity and installed-apps objects need nothing but the Context.
     */
    fun createClipboardRepository(
        context: Context,
    ): ClipboardRepositoryContract {
        return ClipboardHelper(context = context)
    }

    fun createConnectivityMonitor(
        context: Context,
    ): ConnectivityMonitor {
        return NetworkConnectivityMonitor(context = context)
    }

    fun createDeviceInfoProvider(
        context: Context,
        firebaseAnalytics: FirebaseAnalytics,
        firebaseMessaging: FirebaseMessaging,
        ifConfigPreference: IfConfigPreference,
        lang: String,
        schedulerProvider: SchedulerProvider,
    ): DeviceInfoProvider {
        // Both Firebase Analytics and Firebase Messaging instances come from the caller, and the
        // language string is forwarded as given, with no default or check here.
        return FirebaseDeviceInfoProvider(
            context = context,
            firebaseAnalytics = firebaseAnalytics,
            firebaseMessaging = firebaseMessaging,
            ifConfigPreference = ifConfigPreference,
            lang = lang,
            schedulerProvider = schedulerProvider,
        )
    }

    fun createRemoteConfigRepository(
        context: Context,
        firebaseRemoteConfig: FirebaseRemoteConfig,
        apiPreference: ApiPreference,
        env: Environment,
    ): RemoteConfigSource {
        return RemoteConfigRepository(
            context = context,
            firebaseRemoteConfig = firebaseRemoteConfig,
            apiPreference = apiPreference,
            env = env,
        )
    }

    fun createStorageRepository(
        context: Context,
        firebaseStorage: FirebaseStorage,
        sslPreference: SslProvider,
        urlPrefix: String,
    ): StorageRepository {
        // The SslProvider argument goes to a constructor parameter named sslPreference, and
        // urlPrefix is forwarded without any check in this method.
        return StorageRepositoryImpl(
            context = context,
            firebaseStorage = firebaseStorage,
            sslPreference = sslPreference,
            urlPrefix = urlPrefix,
        )
    }

    fun createIfConfigRepository(
        apiFactory: ApiFactory,
        ifConfigPreference: IfConfigPreference,
    ): IfConfigSource {
        // IfConfigPreference is also an input of createDeviceInfoProvider, so a caller can hand
        // the same preference object to both.
        return IfConfigRepository(
            apiFactory = apiFactory,
            ifConfigPreference = ifConfigPreference,
        )
    }

    fun createInstalledAppsRepository(
        context: Context,
    ): AppsListProvider {
        return InstalledAppsRepository(context = context)
    }

    fun createOnBoardingRepository(
        onBoardingPreference: ChurnGiftState,
    ): OnBoardingStore {
        // A ChurnGiftState is passed to OnBoardingStoreImpl under the parameter name
        // onBoardingPreference.
        return OnBoardingStoreImpl(onBoardingPreference = onBoardingPreference)
    }

    fun createReferrerSource(
        context: Context,
        userPreference: UserPreferences,
    ): ReferrerSource {
        return PlayReferrerSource(
            context = context,
            userPreference = userPreference,
        )
    }

    fun createLocationRepository(
        apiFactory: ApiFactory,
        serverPreference: ServerPreference,
        lang: String,
    ): ServersRepository {
        // The concrete LocationRepository is returned as ServersRepository; like the device info
        // provider, it takes the language string from the caller.
        return LocationRepository(
            apiFactory = apiFactory,
            serverPreference = serverPreference,
            lang = lang,
        )
    }

    fun createSubscriptionRepository(
        apiFactory: ApiFactory,
    ): SubscriptionRepository {
        return SubscriptionRepositoryImpl(apiFactory = apiFactory)
    }

    fun createTaskFlowRepository(
        lifecycle: Lifecycle,
        taskFlowPreference: TaskFlowStore,
    ): TaskFlowRepositoryContract {
        // TaskFlowRepository from the domain package is returned as TaskFlowRepositoryContract,
        // with the TaskFlowStore passed as taskFlowPreference.
        return TaskFlowRepository(
            lifecycle = lifecycle,
            taskFlowPreference = taskFlowPreference,
        )
    }

    fun createUserRepository(
        apiFactory: ApiFactory,
        userPreference: UserPreferences,
        apiPreference: ApiPreference,
    ): UserRepository {
        // ApiPreference is also an input of createRemoteConfigRepository, so both repositories can
        // be given the same instance.
        return UserRepositoryImpl(
            apiFactory = apiFactory,
            userPreference = userPreference,
            apiPreference = apiPreference,
        )
    }

    fun createVpnManager(
        context: Context,
        openVpnConnection: VpnConnection,
        strongswanConnection: VpnConnection,
        serverPreference: ServerPreference,
    ): VpnManager {
        // Both connections share the VpnConnection type, so swapping them at the call site would
        // still compile; the named arguments only ensure each reaches the constructor parameter of
        // the same name.
        return VpnManagerImpl(
            context = context,
            openVpnConnection = openVpnConnection,
            strongswanConnection = strongswanConnection,
            serverPreference = serverPreference,
        )
    }

    fun createWhitelistRepository(
        whitelistPreference: WhitelistStorage,
    ): WhitelistRepository {
        return WhitelistRepositoryImpl(whitelistPreference = whitelistPreference)
    }
}
