package host.mate.vpn.ui.presentation.testkit

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.provider.Settings
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import apiserver.ApiServer
import app.business.AnalyticsTracker
import app.business.AppStartupInteractor
import app.business.BusinessFlowManager
import app.business.SubscriptionInteractor
import app.ifconfig.IfConfigRepository
import app.prefs.ApiPrefs
import app.prefs.BusinessPrefs
import app.prefs.IfConfigPrefs
import app.prefs.ServerPrefs
import app.referrer.PlayReferrerSource
import app.remoteconfig.RemoteConfigRepository
import app.remoteconfig.RemoteConfigSource
import app.scheduler.SchedulerProvider
import app.screen.ActivityProvider
import app.screen.ScreenController
import attribution.AppsFlyerConversionSource
import attribution2.Environment2
import billing.BillingDataSource
import com.appsflyer.AppsFlyerLib
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.storage.FirebaseStorage
import di.factories.NetworkModule
import host.mate.vpn.data.entities.user.DeviceInfo
import host.mate.vpn.data.vpn.OpenVpnConnection
import host.mate.vpn.domain.repositories.analytics.AnalyticsRepository
import host.mate.vpn.domain.repositories.billing.BillingRepository
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.schedulers.TestScheduler
import app.device.FirebaseDeviceInfoProvider
import moxy.MvpView
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import preferences.SharedPrefsUserPreferences
import servers.LocationRepository
import ssl.SslProviderImpl
import storage.StorageRepositoryImpl
import subscription.SubscriptionRepositoryImpl
import user.UserRepositoryImpl
import vpn.VpnManagerImpl
import vpn2.NoopVpnConnection
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit

/**
 * The app's own interactors for presenter tests, built as the component builds them, over the API
 * server stand-in, Firebase as the app starts it and the VPN engine stand-in. Results reach the
 * presenters on the main looper (run by [settle]); time (timers, delays) runs on [clock].
 */
class AppStack {
    val context: Application = RuntimeEnvironment.getApplication()
    val server = ApiServer().apply { start() }
    val clock = TestScheduler()
    val schedulers = object : SchedulerProvider {
        override fun mainThread() = AndroidSchedulers.mainThread()
        override fun computation() = clock
        override fun io() = Schedulers.io()
    }
    private val owner = object : LifecycleOwner {
        val registry = LifecycleRegistry.createUnsafe(this)
        override val lifecycle: Lifecycle get() = registry
    }

    init {
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        FirebaseApp.initializeApp(context)
        // Robolectric leaves ANDROID_ID unset; a device always has one.
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4")
        owner.registry.currentState = Lifecycle.State.CREATED
    }

    fun close() {
        server.stop()
        RxJavaPlugins.reset()
        FirebaseApp.clearInstancesForTest()
    }

    val apiPrefs = ApiPrefs(context)
    val userPrefs = SharedPrefsUserPreferences(context)
    val ifConfigPrefs = IfConfigPrefs()
    val serverPrefs = ServerPrefs(context)
    val businessPrefs = BusinessPrefs(context)
    val api = NetworkModule().run {
        provideApiClient(
            provideHttpCache(context), provideAesEncryptDecryptInterceptor(Environment2.PROD),
            provideAesHeadersInterceptor(), provideRcaHeadersInterceptor(context),
            provideTokenInterceptor(apiPrefs), provideApiKeyInterceptor(),
            provideHeadersInterceptor(context, "1.0", ifConfigPrefs, serverPrefs),
            apiPrefs, userPrefs, SslProviderImpl(context), server.baseUrl, Environment2.PROD
        )
    }

    /** Firebase Remote Config can't reach Google here: its `apiUrl` answer names the stand-in. */
    val remoteConfig: RemoteConfigSource = object : RemoteConfigSource by
        RemoteConfigRepository(context, FirebaseRemoteConfig.getInstance(), apiPrefs, Environment2.PROD) {
        override fun fetchApiUrl() = Completable.fromAction { apiPrefs.setApiUrl(server.baseUrl) }
    }
    val analytics = AnalyticsRepository(context, owner.lifecycle, "2.12.2", serverPrefs)
    val tracker = AnalyticsTracker(analytics)
    val users = UserRepositoryImpl(api, userPrefs, apiPrefs)
    val subscriptions = SubscriptionRepositoryImpl(api)
    val ifConfig = IfConfigRepository(api, ifConfigPrefs)

    /** AppsFlyer's answer arrives as its SDK delivers it. */
    val conversion = AppsFlyerConversionSource(context, AppsFlyerLib.getInstance(), Environment2.DEV)
        .apply { onConversionDataSuccess(mapOf("af_status" to "Organic")) }
    val deviceInfo = FirebaseDeviceInfoProvider(context, FirebaseAnalytics.getInstance(context),
        FirebaseMessaging.getInstance(), ifConfigPrefs, "en", schedulers)
    val vpn = VpnManagerImpl(context, OpenVpnConnection(owner.registry, context),
        NoopVpnConnection(owner.registry, context), serverPrefs)

    val screen = ScreenCalls()
    /** Play Billing: with no store on this device it answers errors (unpaid). */
    var billing: BillingDataSource = BillingRepository(owner.lifecycle, context,
        object : ActivityProvider { override val activity: Activity? = null })
    val subscription by lazy {
        SubscriptionInteractor(owner.lifecycle, billing, subscriptions, remoteConfig, conversion, deviceInfo,
            analytics, schedulers)
    }
    val business by lazy {
        BusinessFlowManager(owner.lifecycle, screen, vpn, remoteConfig, subscriptions, analytics,
            businessPrefs, schedulers)
    }
    val startup by lazy {
        AppStartupInteractor(conversion, remoteConfig,
            StorageRepositoryImpl(context, FirebaseStorage.getInstance(), SslProviderImpl(context), "gs://bucket/"),
            ifConfig, deviceInfo, users, LocationRepository(api, serverPrefs, "en"), analytics,
            PlayReferrerSource(context, userPrefs), schedulers)
    }

    /** Moxy holds views weakly: the stack keeps each recording view for the test's length. */
    private val views = mutableListOf<MvpView>()

    fun <V : MvpView> view(type: Class<V>, calls: MutableList<String>): V = recordingView(type, calls).also { views += it }

    fun register(): String =
        users.register(DeviceInfo("device-1", null, null, "", "", "en", "US")).blockingGet()

    /** Runs the main looper (results, Firebase callbacks, router commands) until [done], else briefly. */
    fun settle(done: (() -> Boolean)? = null) {
        val deadline = System.currentTimeMillis() + if (done == null) 300 else 20_000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            if (done?.invoke() == true) return
            Thread.sleep(20)
        } while (System.currentTimeMillis() < deadline)
    }

    fun advance(ms: Long) {
        clock.advanceTimeBy(ms, TimeUnit.MILLISECONDS)
        settle()
    }
}

/** The service starter (connection-expired and churn services, a device's part): records its calls. */
class ScreenCalls : ScreenController {
    val calls = mutableListOf<String>()
    override fun start() { calls += "start" }
    override fun stop() { calls += "stop" }
    override fun isActive() = false
    override fun release() { calls += "release" }
}

/** A view of type [V] that records each call as "name(arg, ...)". */
@Suppress("UNCHECKED_CAST")
private fun <V : MvpView> recordingView(type: Class<V>, calls: MutableList<String>): V =
    Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, method, args ->
        when (method.name) {
            "equals" -> proxy === args!![0]
            "hashCode" -> System.identityHashCode(proxy)
            "toString" -> type.simpleName
            else -> synchronized(calls) {
                calls += method.name + (args?.joinToString(", ", "(", ")", transform = ::shown) ?: "()")
            }.let { null }
        }
    } as V

/** An argument as a test reads it: objects without their own toString by their class's simple name. */
private fun shown(arg: Any?): String = arg.toString().let {
    if (arg != null && it == arg.javaClass.name + "@" + Integer.toHexString(arg.hashCode())) arg.javaClass.simpleName else it
}
