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
import app.business.BrowserPresetsProvider
import app.business.BusinessFlowManager
import app.business.ServerListFlow
import app.business.SubscriptionInteractor
import app.business.TaskFlowInteractor
import app.business.VpnConnectionInteractor
import app.drawer.DrawerController
import app.ifconfig.IfConfigRepository
import app.prefs.ApiPrefs
import app.prefs.BusinessPrefs
import app.prefs.IfConfigPrefs
import app.prefs.ServerPrefs
import app.referrer.PlayReferrerSource
import app.remoteconfig.RemoteConfigRepository
import app.remoteconfig.RemoteConfigSource
import app.router.Navigator
import app.router.RouterCommand
import app.scheduler.SchedulerProvider
import app.screen.ActivityProvider
import app.screen.ScreenController
import app.whitelist.SharedWhitelistStorage
import attribution.AppsFlyerConversionSource
import attribution2.Environment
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
import host.mate.vpn.domain.repositories.task_flow.TaskFlowRepository
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.schedulers.TestScheduler
import app.device.FirebaseDeviceInfoProvider
import moxy.MvpView
import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowVpnService
import preferences.SharedPrefsUserPreferences
import servers.LocationRepository
import ssl.SslProviderImpl
import storage.StorageRepositoryImpl
import subscription.SubscriptionRepositoryImpl
import taskflow.TaskFlowPrefs
import testkit.AnalyticsEvents
import timber.log.Timber
import user.UserRepositoryImpl
import vpn.VpnManagerImpl
import vpn2.NoopVpnConnection
import whitelist.WhitelistRepositoryImpl
import java.lang.reflect.Proxy
import java.time.Duration
import java.util.concurrent.TimeUnit

/** What every presenter test stands on: the app stack (a plain `Application`, not the app's), closed after each test. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
abstract class PresenterTest {
    protected val stack = AppStack()

    @After
    fun closeStack() = stack.close()
}

/**
 * The app's own interactors for presenter tests, built as the component builds them, over the API
 * server stand-in, Firebase as the app starts it and the VPN engine stand-in. Results reach the
 * presenters on the main looper (run by [settle]); time (Rx timers and the main looper's delays)
 * stands still until [advance] or [await] lets it pass.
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
    private val logged = AnalyticsEvents()

    init {
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        FirebaseApp.initializeApp(context)
        Timber.plant(logged)
        // Robolectric leaves ANDROID_ID unset; a device always has one.
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4")
        owner.registry.currentState = Lifecycle.State.RESUMED
    }

    fun close() {
        vpn.disconnect()
        owner.registry.currentState = Lifecycle.State.DESTROYED
        server.stop()
        Timber.uproot(logged)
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
            provideHttpCache(context), provideAesEncryptDecryptInterceptor(Environment.PROD),
            provideAesHeadersInterceptor(), provideRsaHeadersInterceptor(context),
            provideTokenInterceptor(apiPrefs), provideApiKeyInterceptor(),
            provideHeadersInterceptor(context, "1.0", ifConfigPrefs, serverPrefs),
            apiPrefs, userPrefs, SslProviderImpl(context), server.baseUrl, Environment.PROD
        )
    }

    /** Firebase Remote Config can't reach Google here: its `apiUrl` answer names the stand-in. */
    var remoteConfig: RemoteConfigSource = object : RemoteConfigSource by
        RemoteConfigRepository(context, FirebaseRemoteConfig.getInstance(), apiPrefs, Environment.PROD) {
        override fun fetchApiUrl() = Completable.fromAction { apiPrefs.setApiUrl(server.baseUrl) }
    }
    val analytics = AnalyticsRepository(context, owner.lifecycle, "2.12.2", serverPrefs)
    val tracker = AnalyticsTracker(analytics)
    val users = UserRepositoryImpl(api, userPrefs, apiPrefs)
    val subscriptions = SubscriptionRepositoryImpl(api)
    val ifConfig = IfConfigRepository(api, ifConfigPrefs)
    val servers = LocationRepository(api, serverPrefs, "en")

    /** AppsFlyer's answer arrives as its SDK delivers it. */
    val conversion = AppsFlyerConversionSource(context, AppsFlyerLib.getInstance(), Environment.DEV)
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
            ifConfig, deviceInfo, users, servers, analytics, PlayReferrerSource(context, userPrefs), schedulers)
    }
    val connection by lazy {
        VpnConnectionInteractor(owner.lifecycle, vpn, servers, WhitelistRepositoryImpl(SharedWhitelistStorage(context)),
            subscriptions, remoteConfig, analytics, schedulers)
    }
    val taskFlow by lazy { TaskFlowInteractor(TaskFlowRepository(owner.lifecycle, TaskFlowPrefs(context)), schedulers) }
    val serverList by lazy { ServerListFlow(servers, remoteConfig, schedulers) }
    val presets by lazy { BrowserPresetsProvider(remoteConfig, schedulers) }

    /** The router, with a navigator that records the commands it is given. */
    val router = DrawerController()
    val navigation = mutableListOf<RouterCommand?>()

    init {
        router.getCommandBuffer().setNavigator(object : Navigator {
            override fun executeCommands(commands: Array<out RouterCommand?>) { navigation += commands }
        })
        events() // leaves out the app-start events
    }

    /** The router's commands so far, by class name. */
    fun commands() = navigation.map { it!!.javaClass.simpleName }

    /** Moxy holds views weakly: the stack keeps each recording view for the test's length. */
    private val views = mutableListOf<Recorder<*>>()

    /** A view of type [V] that records each call into [calls]. */
    fun <V : MvpView> view(type: Class<V>, calls: MutableList<String>): V = Recorder(type, calls).also { views += it }.view

    fun register(): String =
        users.register(DeviceInfo("device-1", null, null, "", "", "en", "US")).blockingGet()

    /** What a connect needs: privacy accepted, VPN permission given and an hour of free time. */
    fun readyToConnect() {
        ShadowVpnService.setPrepareResult(null)
        businessPrefs.setPrivacyAccepted()
        businessPrefs.setVpnTimeExpiry(System.currentTimeMillis() + TimeUnit.HOURS.toMillis(1))
    }

    /** The analytics events logged since the last call. */
    fun events(): List<String> = logged.taken()

    /** Runs the main looper (results, Firebase callbacks, router commands) until [done], else briefly; time stands still. */
    fun settle(done: (() -> Boolean)? = null) {
        val deadline = System.currentTimeMillis() + if (done == null) 300 else 20_000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            if (done?.invoke() == true) return
            Thread.sleep(20)
        } while (System.currentTimeMillis() < deadline)
    }

    /** Lets [ms] pass for the Rx clock and the main looper alike, then settles. */
    fun advance(ms: Long) {
        tick(ms)
        settle()
    }

    /** Lets time pass, as it would on a device, until [done] holds (else fails after 20 s). */
    fun await(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            tick(50)
            Thread.sleep(5)
        }
    }

    private fun tick(ms: Long) {
        var left = ms
        while (left > 0) {
            val step = minOf(left, 100)
            clock.advanceTimeBy(step, TimeUnit.MILLISECONDS)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
            left -= step
        }
    }
}

/** The service starter (connection-expired and churn services, a device's part): records its calls. */
class ScreenCalls : ScreenController {
    val calls = mutableListOf<String>()
    private var active = false
    override fun start() { calls += "start"; active = true }
    override fun stop() { calls += "stop"; active = false }
    override fun isActive() = active
    override fun release() { calls += "release" }
}

/**
 * A view of interface [type] that records each call as "name(arg, ...)" in [calls] (objects without
 * their own toString by their class's simple name); [args] keeps the arguments of the latest call
 * of each command.
 */
class Recorder<V : Any>(type: Class<V>, val calls: MutableList<String> = mutableListOf()) {
    val args = mutableMapOf<String, List<Any?>>()
    val view: V = type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, method, a ->
        when (method.name) {
            "hashCode" -> System.identityHashCode(proxy)
            "equals" -> proxy === a?.get(0)
            "toString" -> "Recorder(${type.simpleName})"
            else -> synchronized(calls) {
                calls += method.name + a.orEmpty().joinToString(", ", "(", ")", transform = ::shown)
                args[method.name] = a.orEmpty().toList()
            }.let { null }
        }
    })

    fun has(prefix: String) = synchronized(calls) { calls.any { it.startsWith(prefix) } }
    fun last(prefix: String) = synchronized(calls) { calls.last { it.startsWith(prefix) } }
    /** The calls so far, which are then forgotten. */
    fun taken(): List<String> = synchronized(calls) { calls.toList().also { calls.clear() } }
}

/** An argument as a test reads it: objects without their own toString by their class's simple name. */
private fun shown(arg: Any?): String = arg.toString().let {
    if (arg != null && it == arg.javaClass.name + "@" + Integer.toHexString(arg.hashCode())) arg.javaClass.simpleName else it
}
