package host.mate.vpn.ui.presentation.stack

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import apiserver.ApiServer
import app.business.*
import app.device.FirebaseDeviceInfoProvider
import app.drawer.DrawerController
import app.prefs.*
import app.remoteconfig.RemoteConfigRepository
import app.router.*
import app.scheduler.RxSchedulerProvider
import app.screen.*
import app.whitelist.SharedWhitelistStorage
import attribution.AppsFlyerConversionSource
import attribution2.Environment2
import billing.BillingDataSource
import com.appsflyer.AppsFlyerLib
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import di.factories.NetworkModule
import host.mate.vpn.data.entities.user.DeviceInfo
import host.mate.vpn.data.vpn.OpenVpnConnection
import host.mate.vpn.domain.repositories.analytics.AnalyticsRepository
import host.mate.vpn.domain.repositories.billing.BillingRepository
import host.mate.vpn.domain.repositories.task_flow.TaskFlowRepository
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService
import preferences.SharedPrefsUserPreferences
import servers.LocationRepository
import ssl.SslProviderImpl
import subscription.SubscriptionRepositoryImpl
import taskflow.TaskFlowPrefs
import user.UserRepositoryImpl
import vpn.VpnManagerImpl
import vpn2.NoopVpnConnection
import whitelist.WhitelistRepositoryImpl
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit

/**
 * The app's graph as AppModule builds it, for presenter tests (Robolectric, `Application` app):
 * the API server stand-in, the VPN engine stand-in, billing without a store, Firebase failing fast
 * so remote config comes from the bundled assets. A new user is registered; free time is left
 * [freeMinutes] and privacy accepted, so a free server connects at once.
 */
class AppStack(freeMinutes: Long = 60, billingFor: (BillingDataSource) -> BillingDataSource = { it }) {
    val context: Application = RuntimeEnvironment.getApplication()
    private val owner = object : LifecycleOwner {
        val registry = LifecycleRegistry.createUnsafe(this)
        override val lifecycle: Lifecycle get() = registry
    }
    private val lifecycle = owner.registry
    val server = ApiServer().apply { start() }
    private val apiPrefs = ApiPrefs(context)
    private val userPrefs = SharedPrefsUserPreferences(context)
    private val serverPrefs = ServerPrefs(context)
    private val schedulers = RxSchedulerProvider()

    init {
        FirebaseApp.initializeApp(context)
        ShadowVpnService.setPrepareResult(null)
        lifecycle.currentState = Lifecycle.State.RESUMED
        BusinessPrefs(context).apply {
            setPrivacyAccepted()
            setVpnTimeExpiry(System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(freeMinutes))
        }
    }

    private val api = NetworkModule().run {
        provideApiClient(
            provideHttpCache(context), provideAesEncryptDecryptInterceptor(Environment2.PROD),
            provideAesHeadersInterceptor(), provideRcaHeadersInterceptor(context),
            provideTokenInterceptor(apiPrefs), provideApiKeyInterceptor(),
            provideHeadersInterceptor(context, "2.12.2", IfConfigPrefs(), serverPrefs),
            apiPrefs, userPrefs, SslProviderImpl(context), server.baseUrl, Environment2.PROD
        )
    }
    val userId: String = UserRepositoryImpl(api, userPrefs, apiPrefs)
        .register(DeviceInfo("device-b", null, null, "", "", "en", "US", null)).blockingGet()

    val remoteConfig = RemoteConfigRepository(context, FirebaseRemoteConfig.getInstance(), apiPrefs, Environment2.PROD)
    val subscriptions = SubscriptionRepositoryImpl(api)
    val servers = LocationRepository(api, serverPrefs, "en")
    private val whitelist = WhitelistRepositoryImpl(SharedWhitelistStorage(context))
    val vpn = VpnManagerImpl(context, OpenVpnConnection(lifecycle, context), NoopVpnConnection(lifecycle, context), serverPrefs)
    private val analyticsRepository = AnalyticsRepository(context, lifecycle, "2.12.2", serverPrefs)
    val analytics = AnalyticsTracker(analyticsRepository)

    /** What the free-time expiry starts (the connection-expired service). */
    private val expiredScreen = object : ScreenController {
        var active = false
        override fun start() { active = true }
        override fun stop() { active = false }
        override fun isActive() = active
        override fun release() {}
    }
    val business = BusinessFlowManager(lifecycle, expiredScreen, vpn, remoteConfig, subscriptions,
        analyticsRepository, BusinessPrefs(context), schedulers)
    val connection = VpnConnectionInteractor(lifecycle, vpn, servers, whitelist, subscriptions, remoteConfig,
        analyticsRepository, schedulers)
    private val noActivity = object : ActivityProvider { override val activity: Activity? = null }
    val billing = billingFor(BillingRepository(lifecycle, context, noActivity))
    val subscription by lazy {
        SubscriptionInteractor(lifecycle, billing, subscriptions, remoteConfig,
            AppsFlyerConversionSource(context, AppsFlyerLib.getInstance(), Environment2.PROD),
            FirebaseDeviceInfoProvider(context, FirebaseAnalytics.getInstance(context), FirebaseMessaging.getInstance(),
                IfConfigPrefs(), "en", schedulers),
            analyticsRepository, schedulers)
    }
    val taskFlow = TaskFlowInteractor(TaskFlowRepository(lifecycle, TaskFlowPrefs(context)), schedulers)
    val serverList = ServerListFlow(servers, remoteConfig, schedulers)
    val presets = BrowserPresetsProvider(remoteConfig, schedulers)

    /** The router, with a navigator that records the commands it is given. */
    val router = DrawerController()
    val navigation = mutableListOf<RouterCommand?>()

    init {
        router.getCommandBuffer().setNavigator(object : Navigator {
            override fun executeCommands(commands: Array<out RouterCommand?>) { navigation += commands }
        })
    }

    /** Runs the main looper (and lets the io / delay threads work) until [done] holds. */
    fun await(what: String, timeoutMs: Long = 20_000, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMs
        val looper = shadowOf(Looper.getMainLooper())
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            looper.idleFor(50, TimeUnit.MILLISECONDS)
            Thread.sleep(5)
        }
    }

    fun close() {
        vpn.disconnect()
        lifecycle.currentState = Lifecycle.State.DESTROYED
        server.stop()
        FirebaseApp.clearInstancesForTest()
    }
}

/**
 * A view of interface [type] that records each command it receives as "name(args)"; [args] keeps
 * the arguments of the latest call of each command.
 */
class Recorder<V : Any>(type: Class<V>) {
    val calls = mutableListOf<String>()
    val args = mutableMapOf<String, List<Any?>>()
    val view: V = type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, method, a ->
        when (method.name) {
            "hashCode" -> System.identityHashCode(proxy)
            "equals" -> proxy === a?.get(0)
            "toString" -> "Recorder(${type.simpleName})"
            else -> {
                synchronized(calls) { calls += "${method.name}(${a.orEmpty().joinToString()})" }
                args[method.name] = a.orEmpty().toList()
                Unit
            }
        }
    })
    fun has(prefix: String) = synchronized(calls) { calls.any { it.startsWith(prefix) } }
    fun last(prefix: String) = synchronized(calls) { calls.last { it.startsWith(prefix) } }
}
