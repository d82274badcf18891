package host.mate.vpn.ui.presentation.dialog

import android.app.Application
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import apiserver.ApiServer
import app.business.AnalyticsTracker
import app.business.BusinessFlowManager
import app.business.SubscriptionInteractor
import app.device.FirebaseDeviceInfoProvider
import app.prefs.ApiPrefs
import app.prefs.BusinessPrefs
import app.prefs.IfConfigPrefs
import app.prefs.ServerPrefs
import app.remoteconfig.RemoteConfigRepository
import app.scheduler.RxSchedulerProvider
import app.screen.ScreenController
import attribution.AppsFlyerConversionSource
import attribution2.Environment2
import billing.BillingDataSource
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.appsflyer.AppsFlyerLib
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import di.factories.NetworkModule
import host.mate.vpn.data.entities.billing.BillingStatus
import host.mate.vpn.data.entities.billing.EmptyPurchase
import host.mate.vpn.data.entities.billing.ExistingPurchase
import host.mate.vpn.data.entities.billing.PurchaseInfo
import host.mate.vpn.data.entities.user.DeviceInfo
import host.mate.vpn.data.vpn.OpenVpnConnection
import io.reactivex.rxjava3.android.plugins.RxAndroidPlugins
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService
import preferences.SharedPrefsUserPreferences
import ssl.SslProviderImpl
import subscription.SubscriptionRepositoryImpl
import timber.log.Timber
import user.UserRepositoryImpl
import java.util.concurrent.TimeUnit
import vpn.VpnManagerImpl
import vpn2.NoopVpnConnection

/**
 * The real data and business layers for the dialog presenters, against the API server stand-in.
 * Rx io and main-thread work run on the calling thread; what analytics logs is kept in [events].
 */
class DialogTestKit {
    val context: Application = RuntimeEnvironment.getApplication()
    val server = ApiServer().apply { start() }
    private val owner = object : LifecycleOwner {
        val registry = LifecycleRegistry.createUnsafe(this)
        override val lifecycle: Lifecycle get() = registry
    }
    private val lines = mutableListOf<String>()
    private val tree = object : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            synchronized(lines) { lines += message }
        }
    }

    init {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        FirebaseApp.initializeApp(context)
        Timber.plant(tree)
        owner.registry.currentState = Lifecycle.State.CREATED
    }

    private val apiPreference = ApiPrefs(context)
    private val userPreferences = SharedPrefsUserPreferences(context)
    private val serverPreference = ServerPrefs(context)
    private val api = NetworkModule().run {
        provideApiClient(
            provideHttpCache(context), provideAesEncryptDecryptInterceptor(Environment2.PROD),
            provideAesHeadersInterceptor(), provideRcaHeadersInterceptor(context),
            provideTokenInterceptor(apiPreference), provideApiKeyInterceptor(),
            provideHeadersInterceptor(context, "1.0", IfConfigPrefs(), serverPreference),
            apiPreference, userPreferences, SslProviderImpl(context), server.baseUrl, Environment2.PROD
        )
    }
    val subscriptions = SubscriptionRepositoryImpl(api)
    private val analyticsRepository = host.mate.vpn.domain.repositories.analytics.AnalyticsRepository(
        context, owner.lifecycle, "2.12.2", serverPreference)
    val analytics = AnalyticsTracker(analyticsRepository)
    private val remoteConfig = RemoteConfigRepository(context, FirebaseRemoteConfig.getInstance(), apiPreference, Environment2.PROD)
    val store = StoreStandIn()
    private val schedulers = RxSchedulerProvider()

    init {
        events() // leaves out the app-start events
    }

    val subscriptionInteractor by lazy {
        SubscriptionInteractor(
            owner.lifecycle, store, subscriptions, remoteConfig,
            AppsFlyerConversionSource(context, AppsFlyerLib.getInstance(), Environment2.PROD),
            FirebaseDeviceInfoProvider(context, FirebaseAnalytics.getInstance(context), FirebaseMessaging.getInstance(),
                IfConfigPrefs(), "en", schedulers),
            analyticsRepository, schedulers
        )
    }
    val vpnManager by lazy {
        ShadowVpnService.setPrepareResult(null)
        VpnManagerImpl(context, OpenVpnConnection(owner.registry, context), NoopVpnConnection(owner.registry, context), serverPreference)
    }
    val businessPreference = BusinessPrefs(context)
    /** The real one (app.vpn.VpnConnectionManager) starts the expiry service; here calls are counted. */
    val screens = ScreenCounter()
    val businessFlow by lazy {
        BusinessFlowManager(owner.lifecycle, screens, vpnManager, remoteConfig, subscriptions,
            analyticsRepository, businessPreference, schedulers)
    }

    /** Registers this device with the server stand-in and returns the user id. */
    fun register(): String = UserRepositoryImpl(api, userPreferences, apiPreference)
        .register(DeviceInfo("device-1", null, null, "", "", "en", "US", "")).blockingGet()

    /** Runs the main looper (and its clock) until [done] holds: Firebase and the VPN engine answer there. */
    fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
    }

    /** The analytics events logged since the last call. */
    fun events(): List<String> = synchronized(lines) {
        lines.filter { it.startsWith("logEvent: ") }.map { it.removePrefix("logEvent: ") }.also { lines.clear() }
    }

    fun close() {
        server.stop()
        Timber.uproot(tree)
        FirebaseApp.clearInstancesForTest()
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    class ScreenCounter : ScreenController {
        var started = 0
        var stopped = 0
        override fun start() { started++ }
        override fun stop() { stopped++ }
        override fun isActive() = started > stopped
        override fun release() = Unit
    }

    /** Stands for the Play store: one purchase already made on this account, or none. */
    class StoreStandIn : BillingDataSource {
        var existing: Purchase? = null
        val skuRequests = mutableListOf<String>()
        override val billingStatus: Observable<BillingStatus> = Observable.never()
        override val purchaseInfo: Single<PurchaseInfo>
            get() = Single.fromCallable { existing?.let { ExistingPurchase(it) } ?: EmptyPurchase() }
        override val purchases: Observable<Purchase> = Observable.never()
        override fun getSkuDetailsList(listOfSku: List<String>): Single<List<SkuDetails>> =
            Single.just(listOfSku.map(::details))
        override fun getPurchaseFlow(purchaseToken: String): Completable = Completable.complete()
        override fun getSkuDetails2(sku: String): Single<SkuDetails> =
            Single.fromCallable { skuRequests += sku; details(sku) }

        private fun details(sku: String) = SkuDetails(
            """{"productId":"$sku","type":"subs","title":"Premium (Mate VPN)","description":"All servers",""" +
                """"price":"€4.99","price_amount_micros":4990000,"price_currency_code":"EUR","subscriptionPeriod":"P1M"}"""
        )
    }
}
