package app.business

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.IntentFilter
import android.content.pm.*
import android.os.Bundle
import android.provider.Settings
import androidx.lifecycle.*
import apiserver.ApiServer
import app.device.FirebaseDeviceInfoProvider
import app.ifconfig.IfConfigRepository
import app.prefs.*
import app.referrer.PlayReferrerSource
import app.remoteconfig.RemoteConfigRepository
import app.scheduler.RxSchedulerProvider
import app.scheduler.SchedulerProvider
import app.screen.ActivityProvider
import app.screen.ScreenController
import app.whitelist.SharedWhitelistStorage
import attribution.AppsFlyerConversionSource
import attribution2.AppPrompt
import attribution2.Environment
import com.appsflyer.AppsFlyerLib
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.storage.FirebaseStorage
import di.factories.NetworkModule
import host.mate.vpn.data.entities.VpnState
import host.mate.vpn.data.entities.ads.AdProvider
import host.mate.vpn.data.entities.ads.InitialAdSettings
import host.mate.vpn.data.entities.business.*
import host.mate.vpn.data.entities.server.Server
import host.mate.vpn.data.entities.user.DeviceInfo
import host.mate.vpn.data.vpn.OpenVpnConnection
import host.mate.vpn.domain.repositories.analytics.AnalyticsRepository
import host.mate.vpn.domain.repositories.billing.BillingRepository
import host.mate.vpn.domain.repositories.task_flow.TaskFlowRepository
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.observers.TestObserver
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.*
import java.io.IOException
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowVpnService
import preferences.SharedPrefsUserPreferences
import servers.LocationRepository
import ssl.SslProviderImpl
import storage.StorageRepositoryImpl
import subscription.SubscriptionRepositoryImpl
import taskflow.TaskFlowPrefs
import user.UserRepositoryImpl
import vpn.VpnManagerImpl
import vpn2.NoopVpnConnection
import whitelist.WhitelistRepositoryImpl

/**
 * The business rules through BusinessFlowManager, the interactors around it and AppStartupInteractor,
 * built by hand as the app's modules do: the API server and VPN engine stand-ins, Firebase (whose
 * fetches fail here, so configs come from the bundled assets) and Rx time on a [TestScheduler].
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BusinessFlowsTest {
    private val context: Application = RuntimeEnvironment.getApplication()
    private val server = ApiServer().apply { start() }
    /** Drives every delay, interval and debounce (computation) of the code under test. */
    private val time = TestScheduler()
    private val schedulers = object : SchedulerProvider {
        override fun mainThread(): Scheduler = Schedulers.trampoline()
        override fun computation(): Scheduler = time
        override fun io(): Scheduler = Schedulers.trampoline()
    }
    private val owner = object : LifecycleOwner {
        val registry = LifecycleRegistry.createUnsafe(this)
        override val lifecycle: Lifecycle get() = registry
    }
    private val apiPrefs = ApiPrefs(context)
    private val userPrefs = SharedPrefsUserPreferences(context)
    private val serverPrefs = ServerPrefs(context)
    private val ifConfigPrefs = IfConfigPrefs()
    private val api = NetworkModule().run {
        provideApiClient(provideHttpCache(context), provideAesEncryptDecryptInterceptor(Environment.PROD),
            provideAesHeadersInterceptor(), provideRsaHeadersInterceptor(context), provideTokenInterceptor(apiPrefs),
            provideApiKeyInterceptor(), provideHeadersInterceptor(context, "1.0", ifConfigPrefs, serverPrefs),
            apiPrefs, userPrefs, SslProviderImpl(context), server.baseUrl, Environment.PROD)
    }
    private val servers = LocationRepository(api, serverPrefs, "en")
    private val users = UserRepositoryImpl(api, userPrefs, apiPrefs)
    private val prefs = BusinessPrefs(context)
    private val subscriptions = SubscriptionRepositoryImpl(api)
    private lateinit var remoteConfig: RemoteConfigRepository
    private lateinit var analytics: AnalyticsRepository
    private var expiredNotices = 0
    /** Stands in for app.vpn.VpnConnectionManager (ConnectionExpiredService is not built yet). */
    private val expiredNotice = object : ScreenController {
        override fun start() { expiredNotices++ }
        override fun stop() {}
        override fun isActive() = expiredNotices > 0
        override fun release() {}
    }
    private lateinit var vpn: VpnManagerImpl
    private lateinit var flows: BusinessFlowManager
    private lateinit var business: TestObserver<BusinessEvent>
    private lateinit var ads: TestObserver<AdEvent>
    private lateinit var vpnEvents: TestObserver<VpnEvent>
    private lateinit var userId: String

    @Before
    fun startFirebase() {
        RxJavaPlugins.setComputationSchedulerHandler { time }
        FirebaseApp.initializeApp(context)
        remoteConfig = RemoteConfigRepository(context, FirebaseRemoteConfig.getInstance(), apiPrefs, Environment.PROD)
        analytics = AnalyticsRepository(context, owner.lifecycle, "2.12.2", serverPrefs)
        owner.registry.currentState = Lifecycle.State.CREATED
    }

    @After
    fun stopAll() = server.stop().also { FirebaseApp.clearInstancesForTest(); RxJavaPlugins.reset() }

    private fun idle(ms: Long) = ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)

    /** Runs the main looper (Firebase and the engine answer there) until [done]; API answers come on OkHttp's thread. */
    private fun until(step: Long = 0, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < deadline) idle(step).also { Thread.sleep(2) }
    }

    private fun <T : Any> TestObserver<T>.settle(): TestObserver<T> = apply { until { await(0, TimeUnit.MILLISECONDS) } }

    private fun <T : Any> TestObserver<T>.result(): T = settle().assertComplete().values().single()

    /** A registered free user; [timeLeft] of free time from now, none by default. */
    private fun start(timeLeft: Long = -1, privacyAccepted: Boolean = true) {
        userId = users.register(DeviceInfo("device-1", null, null, "", "", "en", "US")).blockingGet()
        if (privacyAccepted) prefs.setPrivacyAccepted()
        // Firebase's first (failing) fetch takes seconds: have it done before the free time counts.
        remoteConfig.adRewardsConfig.test().settle()
        prefs.setVpnTimeExpiry(System.currentTimeMillis() + timeLeft)
        vpn = VpnManagerImpl(context, OpenVpnConnection(owner.registry, context), NoopVpnConnection(owner.registry, context), serverPrefs)
        flows = BusinessFlowManager(owner.lifecycle, expiredNotice, vpn, remoteConfig, subscriptions, analytics, prefs, schedulers)
        business = flows.businessEventStream().test()
        ads = flows.adEventStream().test()
        vpnEvents = flows.vpnEventStream().test()
        flows.initialize().test().settle().assertComplete()
    }

    /** Past the 100-300 ms delays of the event streams. */
    private fun flush() = time.advanceTimeBy(1, TimeUnit.SECONDS)

    private fun server(free: Boolean) = servers.serverList().blockingGet().first { it.isFree() == free }

    private fun connect(server: Server, skipBrowsing: Boolean = false) = flows.connect(server, skipBrowsing).test().result()

    /** Connects as the connection screen does once connect() allowed it. */
    private fun connectVpn(server: Server) {
        val connection = VpnConnectionInteractor(owner.lifecycle, vpn, servers,
            WhitelistRepositoryImpl(SharedWhitelistStorage(context)), subscriptions, remoteConfig, analytics, schedulers)
        connection.buildConnectFlow(server).test().settle().assertComplete()
        // The cluster arrives on OkHttp's thread; the engine then steps on the main looper.
        until(step = 50) { vpn.state == VpnState.CONNECTED }
    }

    private fun minutesLeft() = (prefs.getVpnTimeExpiry() - System.currentTimeMillis() + 30_000) / 60_000

    @Test
    fun connectIsGatedByPlanPrivacyPermissionAndFreeTime() {
        start(privacyAccepted = false)
        // Robolectric's VpnService.prepare asks for the permission until told otherwise.
        assertEquals(false to false, connect(server(free = false)))
        assertEquals(true to false, connect(server(free = true)))
        prefs.setPrivacyAccepted()
        assertEquals(true to false, connect(server(free = true)))
        ShadowVpnService.setPrepareResult(null)
        assertEquals(false to true, connect(server(free = false)))
        // No free time left: the rewarded ad comes first, unless browsing is skipped.
        assertEquals(true to false, connect(server(free = true)))
        assertEquals(true to true, connect(server(free = true), skipBrowsing = true))
        flush()
        val shown = business.values()
        assertTrue(shown.size == 3 && shown[0] === ShowPurchase && (shown[1] as ShowPrivacy).askToSubmit && shown[2] === ShowPurchase)
        assertTrue(vpnEvents.values().single() is RequestVpnPermissions)
        val rewarded = ads.values().single() as ShowRewardedAdToConnectVpn
        assertEquals(AddVpnTime(connectAfter = true), rewarded.reward)
        assertEquals(AdProvider.Admob, rewarded.provider)
        assertEquals(8000L, rewarded.waitUntilRewardAdFinishLoadMillis)

        // With time left a free server connects at once (the bundled config shows no interstitial first).
        flows.rewardFlow(AddVpnTime(connectAfter = false)).test().settle().assertComplete()
        assertEquals(true to true, connect(server(free = true)))
        flush()
        assertEquals(1, ads.values().size)
    }

    @Test
    fun rewardsAddMinutesTheThirdALargeOneAndRateThenShareAnHourEach() {
        start()
        // ad_rewards_remote_config.json: 60 minutes a reward, 180 for the 3rd in a row.
        val left = (1..4).map {
            flows.rewardFlow(AddVpnTime(connectAfter = it == 1)).test().settle().assertComplete()
            minutesLeft()
        }
        assertEquals(listOf(60L, 120L, 300L, 360L), left)
        flush()
        assertEquals(listOf(ConnectToVpn(skipAds = true)), vpnEvents.values())
        // The large reward shows no screen and starts the count again.
        val earned = business.values().map { it as ShowVpnConnectionRewardEarned }
        assertEquals(listOf(1, 2, 1), earned.map { it.currentRewardInARow })
        assertEquals(listOf(60, 180, 3), earned[0].run { listOf(rewardMinutes, largeRewardMinutes, rewardsUntilBigRewardCount) })

        val tasks = TaskFlowInteractor(TaskFlowRepository(owner.lifecycle, TaskFlowPrefs(context)), schedulers)
        val observed = tasks.observeTaskFlow().test()
        assertEquals(AppPrompt.RATE_APP, tasks.getTaskFlow().test().result())
        for ((next, reward) in listOf(AppPrompt.SHARE_APP to RateApp, AppPrompt.ALL_DONE to ShareApp)) {
            val saved = tasks.setTaskFlow(next).test()
            time.advanceTimeBy(1, TimeUnit.SECONDS)
            saved.assertComplete()
            flows.rewardFlow(reward).test().settle().assertComplete()
            assertEquals(next, tasks.getTaskFlow().test().result())
        }
        flush()
        observed.assertValues(AppPrompt.SHARE_APP, AppPrompt.ALL_DONE)
        assertEquals(480L, minutesLeft())
        // shouldShowRewardEarnAfterRateOrShare: the reward screen, outside the count.
        assertEquals(listOf(0, 0), business.values().drop(3).map { (it as ShowVpnConnectionRewardEarned).currentRewardInARow })
    }

    @Test
    fun freeTimeCountsDownThenTheVpnIsDisconnectedAndTheExpiredScreenShown() {
        ShadowVpnService.setPrepareResult(null)
        start(timeLeft = 8_000)
        val free = server(free = true)
        assertEquals(true to true, connect(free))
        connectVpn(free)

        time.triggerActions() // the first tick comes at once
        Thread.sleep(20)
        time.advanceTimeBy(1200, TimeUnit.MILLISECONDS)
        val left = vpnEvents.values().map { (it as VpnConnectionTimeLeft).millis }
        assertEquals(2, left.size)
        assertTrue(left[0] in 1..8_000 && left[1] < left[0])
        assertEquals(0, expiredNotices)

        Thread.sleep(maxOf(0, prefs.getVpnTimeExpiry() - System.currentTimeMillis() + 10))
        time.advanceTimeBy(1, TimeUnit.SECONDS)
        idle(100)
        assertEquals(VpnState.DISCONNECTED, vpn.state)
        assertEquals(1, expiredNotices)
        time.advanceTimeBy(5, TimeUnit.SECONDS)
        assertEquals(2, vpnEvents.values().size)
        // After the disconnect one prompt at most: the bundled config asks for the purchase screen
        // first, so the interstitial it also allows is not shown.
        assertEquals(listOf(ShowConnectionExpired, ShowPurchase), business.values())
        ads.assertNoValues()
    }

    @Test
    fun browserAndWhitelistWaitForARewardUntilASubscriptionLiftsEveryGate() {
        ShadowVpnService.setPrepareResult(null)
        start()
        val apps = mapOf("com.example.bank" to true)
        assertEquals(false to false, flows.openBrowser("cats").test().result())
        assertEquals(true to false, flows.openBrowser("https://homepage.example/faq").test().result())
        assertEquals(false, flows.checkWhitelist(apps).test().result())
        // Two events in quick succession both arrive: the streams delay, they do not debounce.
        flows.showBrowser()
        flows.applyWhitelist()
        flush()
        assertEquals(listOf(ShowBrowser, ApplyWhitelist), business.values())
        assertEquals("cats", (ads.values()[0] as ShowRewardedAdToOpenBrowser).urlOrQuery)
        assertEquals(apps, (ads.values()[1] as ShowRewardedAdToApplyWhitelist).whitelistQuery)

        // A subscription granted on the server reaches the flows through a restore.
        server.grantSubscription(userId)
        val noActivity = object : ActivityProvider { override val activity: Activity? = null }
        val subscription = SubscriptionInteractor(owner.lifecycle, BillingRepository(owner.lifecycle, context, noActivity),
            subscriptions, remoteConfig, AppsFlyerConversionSource(context, AppsFlyerLib.getInstance(), Environment.DEV),
            FirebaseDeviceInfoProvider(context, FirebaseAnalytics.getInstance(context), FirebaseMessaging.getInstance(),
                ifConfigPrefs, "en", schedulers), analytics, schedulers)
        val updates = subscription.observeSubscription().test()
        subscription.restoreSubscriptions().test().settle().assertComplete()
        assertTrue(updates.awaitCount(1).values().single().isNotEmpty())

        // No free time left, yet a premium server connects at once and stays connected: no timer.
        assertEquals(true to true, connect(server(free = false)))
        assertEquals(true to true, flows.openBrowser("cats").test().result())
        assertEquals(true, flows.checkWhitelist(apps).test().result())
        connectVpn(server(free = false))
        time.advanceTimeBy(5, TimeUnit.SECONDS)
        assertEquals(VpnState.CONNECTED, vpn.state)
        vpn.disconnect()
        idle(100)
        flush()
        // Nothing more: no time left events, no expiry, no prompt after the disconnect.
        vpnEvents.assertNoValues()
        assertEquals(2, business.values().size)
        assertEquals(2, ads.values().size)
        assertEquals(0, expiredNotices)
    }

    /** A Play Store whose install referrer service answers [referrer]. */
    @Suppress("DEPRECATION")
    private fun installPlayStore(referrer: String) {
        val store = "com.android.vending"
        val packages = shadowOf(context.packageManager)
        packages.installPackage(PackageInfo().apply {
            packageName = store; versionCode = 80837300; applicationInfo = ApplicationInfo().apply { packageName = store }
        })
        val service = ComponentName(store, "com.google.android.finsky.externalreferrer.GetInstallReferrerService")
        packages.addServiceIfNotPresent(service)
        packages.addIntentFilterForService(service, IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"))
        shadowOf(context).setComponentNameAndServiceForBindService(service, object : IGetInstallReferrerService.Stub() {
            override fun c(request: Bundle): Bundle = Bundle().apply { putString("install_referrer", referrer) }
        })
    }

    @Test
    fun startupRegistersWithTheInvitersCodeAndLoadsServersAndAdSettings() {
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "device-9")
        installPlayStore("utm_source=referral_share&utm_medium=app&utm_content=FRIEND7")
        val startup = AppStartupInteractor(
            AppsFlyerConversionSource(context, AppsFlyerLib.getInstance(), Environment.DEV), remoteConfig,
            StorageRepositoryImpl(context, FirebaseStorage.getInstance(), SslProviderImpl(context), "gs://bucket/"),
            IfConfigRepository(api, ifConfigPrefs),
            FirebaseDeviceInfoProvider(context, FirebaseAnalytics.getInstance(context), FirebaseMessaging.getInstance(),
                ifConfigPrefs, "en", RxSchedulerProvider()), // its Firebase id must be read off the main thread
            users, servers, analytics, PlayReferrerSource(context, userPrefs), schedulers)

        // The API URL has no bundled fallback: with Firebase out of reach the first step fails (the
        // splash shows its error) and the client keeps its built-in URL.
        startup.syncRemoteConfig().test().settle().assertError { it is IOException }
        assertNull(apiPrefs.apiUrl)
        // Before registration the IP lookup is refused; the step completes all the same.
        startup.syncIfConfig().test().settle().assertComplete()
        assertNull(ifConfigPrefs.getIfConfig())

        startup.registerDevice().test().settle().assertComplete()
        val user = server.users().single()
        assertEquals(listOf("device-9", "FRIEND7", user.uuid), listOf(user.deviceId, user.referredBy, userPrefs.getUserId()))
        startup.syncIfConfig().test().settle().assertComplete()
        assertEquals("AS0", ifConfigPrefs.getIfConfig()!!.asn)

        assertEquals("Frankfurt", startup.loadServers().test().result().also { assertEquals(6, it.size) }.first().name)
        // From the bundled ad_provider and ad_monetization configs.
        assertEquals(InitialAdSettings(InitialAdSettings.AdProviders(AdProvider.Admob, AdProvider.Admob, AdProvider.Admob),
            InitialAdSettings.PreloadAdsOnBoot(interstitial = false, appOpen = true)), startup.loadAdSettings().test().result())

        // The next start does not register again.
        startup.registerDevice().test().settle().assertComplete()
        assertEquals(1, server.users().size)

        // The splash waits at most 7 s for an ad.
        val waited = startup.delayedJust("timeout", 7000).test()
        time.advanceTimeBy(6999, TimeUnit.MILLISECONDS)
        waited.assertNoValues().also { time.advanceTimeBy(1, TimeUnit.MILLISECONDS) }.assertValue("timeout")
    }
}
