/*
 * Supplies the root graph's bindings. These cover platform objects (the Application, its base
 * Context, the process Lifecycle), Firebase and AppsFlyer entry points, named strings for URLs,
 * version and locale, and interactors assembled from repositories the graph supplies. Only the
 * Application and FirebaseStorage bindings are Singleton-scoped. Every other method here runs
 * again for each injection, so consumers of an interactor such as BusinessFlowManager each get
 * their own instance. Most interactors also take the process Lifecycle and a SchedulerProvider.
 */
package app.di

import android.app.Application
import android.content.Context
import android.os.Build
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import app.apps.AppsListProvider
import app.business.AnalyticsTracker
import app.business.AppsWhitelistInteractor
import app.business.BusinessFlowManager
import app.business.SubscriptionInteractor
import app.business.TaskFlowInteractor
import app.business.VpnConnectionInteractor
import app.remoteconfig.RemoteConfigSource
import app.screen.ActivityProvider
import app.screen.ScreenController
import app.scheduler.SchedulerProvider
import servers.ServersRepository
import app.vpn.VpnConnectionManager
import app.vpn.events.AnalyticsReporter
import attribution.ConversionSource
import attribution2.Environment
import billing.BillingDataSource
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.ktx.storage
import dagger.Module
import dagger.Provides
import host.mate.vpn.R
import java.util.Locale
import javax.inject.Named
import javax.inject.Singleton
import app.device.DeviceInfoProvider
import subscription.SubscriptionRepository
import vpn.VpnManager
import whitelist.WhitelistRepository
import app.taskflow.TaskFlowRepositoryContract
import app.prefs.BusinessPreference

@Module
class AppModule(private val application: Application) {

    @Provides
    fun provideActivityProvider(application: Application): ActivityProvider {
        // Precondition: the Application object must implement ActivityProvider, otherwise this
        // cast throws ClassCastException when the binding is first requested.
        return application as ActivityProvider
    }

    @Provides
    fun provideAnalyticsTracker(analyticsRepository: AnalyticsReporter): AnalyticsTracker {
        return AnalyticsTracker(analyticsRepository)
    }

    @Provides
    @Named("InviteLink")
    fun provideInviteLink(context: Context): String {
        // Play Store listing for this package with a percent-encoded referrer, where %3D encodes
        // '='. For package name com.example the link ends in
        // id=com.example&referrer=utm_source%3Dinvite_a_friend.
        return "https://play.google.com/store/apps/details?id=${context.packageName}&referrer=utm_source%3Dinvite_a_friend"
    }

    @Provides
    @Named("VersionName")
    fun provideVersionName(): String {
        // Fixed string; it is not read from the installed package info.
        return "2.12.2"
    }

    @Provides
    @Named("ApiUrl")
    fun provideApiUrl(context: Context): String {
        // Read from a string resource, so the value follows whatever resource set the build
        // packages.
        return context.getString(R.string.api_url)
    }

    @Provides
    @Singleton
    fun provideApplication(): Application {
        // Returns the instance passed to the constructor; every Application injection receives
        // this same object.
        return application
    }

    @Provides
    fun provideAppsFlyer(): AppsFlyerLib {
        return AppsFlyerLib.getInstance()
    }

    /**
     * Unscoped: each consumer, WebInfoModule's presenter included, gets a new BusinessFlowManager
     * observing the process-wide lifecycle.
     */
    @Provides
    fun provideBusinessFlowManager(lifecycle: Lifecycle,
                              serviceHelper: ScreenController,
                              vpnRepository: VpnManager,
                              remoteConfigRepository: RemoteConfigSource,
                              subscriptionRepository: SubscriptionRepository,
                              analyticsRepository: AnalyticsReporter,
                              businessPreference: BusinessPreference,
                              schedulerProvider: SchedulerProvider
    ): BusinessFlowManager {
        return BusinessFlowManager(lifecycle,
            serviceHelper,
            vpnRepository,
            remoteConfigRepository,
            subscriptionRepository,
            analyticsRepository,
            businessPreference,
            schedulerProvider)
    }

    /**
     * Unscoped like the other interactors, so separate consumers do not share connection state
     * held inside VpnConnectionInteractor.
     */
    @Provides
    fun provideVpnConnectionInteractor(lifecycle: Lifecycle,
                                    vpnRepository: VpnManager,
                                    serversRepository: ServersRepository,
                                    whitelistRepository: WhitelistRepository,
                                    subscriptionRepository: SubscriptionRepository,
                                    remoteConfigRepository: RemoteConfigSource,
                                    analyticsRepository: AnalyticsReporter,
                                    schedulerProvider: SchedulerProvider
    ): VpnConnectionInteractor {
        return VpnConnectionInteractor(
            lifecycle,
            vpnRepository,
            serversRepository,
            whitelistRepository,
            subscriptionRepository,
            remoteConfigRepository,
            analyticsRepository,
            schedulerProvider)
    }

    @Provides
    fun provideBaseContext(): Context {
        // The Context binding is the application's base context, not the Application itself; every
        // Context parameter in this module resolves to it.
        return application.baseContext
    }

    @Provides
    fun provideBuildType(): Environment {
        // Both comparisons are between fixed literals, so the first is false and the second true:
        // this always yields Environment.PROD.
        return if ("prod" == "dev") {
            return Environment.DEV
        } else return if ("prod" == "prod") {
            return Environment.PROD
        } else Environment.UNDEFINED
    }

    @Provides
    fun provideFirebaseAnalytics(context: Context): FirebaseAnalytics {
        return FirebaseAnalytics.getInstance(context)
    }

    @Provides
    fun provideFirebaseMessaging(): FirebaseMessaging {
        return FirebaseMessaging.getInstance()
    }

    @Provides
    fun provideRemoteConfig(): FirebaseRemoteConfig {
        return FirebaseRemoteConfig.getInstance()
    }

    /**
     * Scoped so Firebase.storage is read once per component and the same FirebaseStorage instance
     * is reused.
     */
    @Provides
    @Singleton
    fun provideStorage(): FirebaseStorage {
        return Firebase.storage
    }

    @Provides
    @Named("StorageUrl")
    fun provideStorageUrl(context: Context): String {
        return "gs://" + context.getString(R.string.google_storage_bucket) + "/"
    }

    @Provides
    fun provideInstalledAppsInteractor(installedAppsRepository: AppsListProvider,
                                       whitelistRepository: WhitelistRepository,
                                       vpnRepository: VpnManager,
                                       analyticsRepository: AnalyticsReporter,
                                       schedulerProvider: SchedulerProvider): AppsWhitelistInteractor {
        return AppsWhitelistInteractor(
            installedAppsRepository,
            whitelistRepository,
            vpnRepository,
            analyticsRepository,
            schedulerProvider)
    }

    /**
     * Returns only the language part of the locale, e.g. "en" for English (United States).
     */
    @Provides
    @Named("Locale")
    fun provideLocaleLanguage(context: Context): String {
        // On API 24 and above, the first entry of the configuration's locale list is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val config = context.resources.configuration
            if (config.locales.size() > 0) {
                return config.locales.get(0).language
            }
        }
        // Fallback for older API levels or an empty locale list: the JVM default locale.
        return Locale.getDefault().language
    }

    @Provides
    fun provideLifecycle(): Lifecycle {
        // Process-wide lifecycle rather than an activity's, so observers follow the whole app
        // moving between foreground and background.
        return ProcessLifecycleOwner.get()
            .lifecycle
    }

    @Provides
    fun provideServiceHelper(context: Context): ScreenController {
        // ScreenController is backed by a new VpnConnectionManager on each injection, built from
        // the base context.
        return VpnConnectionManager(context)
    }

    @Provides
    fun provideTaskFlowInteractor(taskFlowRepository: TaskFlowRepositoryContract,
                                  schedulerProvider: SchedulerProvider
    ): TaskFlowInteractor {
        return TaskFlowInteractor(
            taskFlowRepository,
            schedulerProvider)
    }

    /**
     * Despite the method name, this binds SubscriptionInteractor, combining billing, subscription,
     * remote-config, conversion and device data under the process lifecycle.
     */
    @Provides
    fun provideBillingInteractor(lifecycle: Lifecycle,
                                 billingRepository: BillingDataSource,
                                 subscriptionRepository: SubscriptionRepository,
                                 remoteConfigRepository: RemoteConfigSource,
                                 appsFlyerRepository: ConversionSource,
                                 deviceInfoRepository: DeviceInfoProvider,
                                 analyticsRepository: AnalyticsReporter,
                                 schedulerProvider: SchedulerProvider
    ): SubscriptionInteractor {
        return SubscriptionInteractor(
            lifecycle,
            billingRepository,
            subscriptionRepository,
            remoteConfigRepository,
            appsFlyerRepository,
            deviceInfoRepository,
            analyticsRepository,
            schedulerProvider)
    }

    companion object
}
