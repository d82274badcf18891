/*
 * Tests the analytics layer without a network by reading back, through a planted Timber tree, the
 * line AnalyticsRepository logs for each event and user property. Firebase is started by hand
 * before each test and its instances cleared after, and the tree is removed so lines do not leak
 * between tests. One test checks Firebase options and that device info completes with an empty
 * push token; the others check event names and attributes, milestone-only counters, and that user
 * properties log only when their value changes, with a new instance pushing them again once its
 * lifecycle reaches CREATED.
 */
package host.mate.vpn.domain.repositories.analytics

import android.app.Application
import android.os.Looper
import android.provider.Settings
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.device.FirebaseDeviceInfoProvider
import app.prefs.IfConfigPrefs
import app.prefs.ServerPrefs
import app.scheduler.RxSchedulerProvider
import com.android.billingclient.api.SkuDetails
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import host.mate.vpn.R
import host.mate.vpn.data.entities.IfConfig
import host.mate.vpn.data.entities.server.Server
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import timber.log.Timber
import java.util.Locale
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnalyticsRepositoryTest {
    private val context: Application = RuntimeEnvironment.getApplication()

    /** What AnalyticsRepository logs through LogHub (and so Timber) next to each Firebase call. */
    private val lines = mutableListOf<String>()
    private val tree = object : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            // Timber may log from other threads, so every access to lines, here and in taken,
            // locks on the list.
            synchronized(lines) { lines += message }
        }
    }
    /**
     * Each call gives a fresh lifecycle starting at INITIALIZED; createUnsafe skips the
     * main-thread check, so the test thread can move its state.
     */
    private fun owner() = object : LifecycleOwner {
        override val lifecycle = LifecycleRegistry.createUnsafe(this)
    }
    /**
     * Its uuid s1 and its first protocol value, openvpn, are what appear in the server attributes
     * expected below.
     */
    private val server = Server("s1", "free", "Frankfurt", null, null, Server.Category("eu", 1f),
        Server.ProtocolSettings("openvpn", "udp"), "DE")

    @Before
    fun start() {
        // As the app does on create: Robolectric does not run FirebaseInitProvider.
        FirebaseApp.initializeApp(context)
        Timber.plant(tree)
    }

    @After
    fun stop() {
        Timber.uproot(tree)
        FirebaseApp.clearInstancesForTest()
    }

    /**
     * Returns what was logged since the last call and clears the buffer, so each assertion sees
     * only the steps just before it.
     */
    private fun taken() = synchronized(lines) { lines.toList().also { lines.clear() } }

    @Test
    fun firebaseStartsFromTheAppResourcesAndDeviceInfoDoesNotWaitForTheNetwork() {
        val options = FirebaseApp.getInstance().options
        assertEquals(context.getString(R.string.google_storage_bucket), options.storageBucket)
        assertEquals("mate-vpn-placeholder", options.projectId)
        assertNotNull(FirebaseRemoteConfig.getInstance())
        assertNotNull(FirebaseCrashlytics.getInstance())

        // Robolectric leaves ANDROID_ID unset; a device always has one.
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4")
        val provider = FirebaseDeviceInfoProvider(context, FirebaseAnalytics.getInstance(context),
            FirebaseMessaging.getInstance(), IfConfigPrefs(), "en", RxSchedulerProvider())
        // Results may arrive on other threads, so the loop below waits in short slices instead of
        // blocking once.
        val observer = provider.getDeviceInfo().test()
        // No Play services and no reachable server: the token request fails at once and becomes "".
        val deadline = System.currentTimeMillis() + 20_000
        // Alternates 50-millisecond waits with idling the main looper so any work posted there can
        // run, stopping at a terminal event or after 20 seconds.
        while (!observer.await(50, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
        }
        observer.assertComplete()
        val info = observer.values().single()
        assertEquals("a1b2c3d4", info.deviceId)
        assertEquals("", info.firebaseToken)
        assertTrue(info.firebaseAppInstanceId.isNotEmpty())
        assertEquals("en", info.language)
        assertEquals(Locale.getDefault().country, info.regionCode)
    }

    @Test
    fun trackedActionsReachAnalyticsWithTheirAttributes() {
        val owner = owner()
        val repository = AnalyticsRepository(context, owner.lifecycle, "2.12.2", ServerPrefs(context))
        // After CREATED the first four lines are appOpened, the version, lastSeen with some value,
        // and vpnConfigured as stored in ServerPrefs.
        owner.lifecycle.currentState = Lifecycle.State.CREATED
        val startup = taken()
        assertEquals("logEvent: appOpened", startup[0])
        assertEquals("setAttribute: appVersion -> 2.12.2", startup[1])
        assertTrue(startup[2].startsWith("setAttribute: lastSeen -> "))
        assertEquals("setAttribute: vpnConfigured -> false", startup[3])

        repository.logServerFailedConnection(server, "timeout")
        repository.logChurnOfferAccepted()
        repository.logConnectionExpired("vpnConnectionTimeExpire")
        repository.logRewardFlowComplete(2, 3)
        // This one call logs two events, ad_view and then ad_view_appopen.
        repository.logAppOpenAdView()
        // A store price with a decimal comma and a grouping dot
        repository.logPurchaseIntended(SkuDetails("""{"productId":"premium_yearly","price":"1.234,56 €","price_currency_code":"EUR","type":"subs"}"""))
        assertEquals(listOf(
            "logEvent: serverFailedConnection, attrs: {server=s1, vpn_protocol=openvpn, proxy_protocol=no_proxy, error=timeout}",
            "logEvent: churnOfferAccepted",
            "logEvent: connectionExpired, attrs: {reason=vpnConnectionTimeExpire}",
            "logEvent: reward_flow_complete_2_3",
            "logEvent: ad_view",
            "logEvent: ad_view_appopen",
            "logEvent: purchaseIntended, attrs: {productId=premium_yearly, price=1234.56, currency=EUR}",
        ), taken())

        // Only milestone counts log: browsing 1/20/50, sessions 2/20/100, VPN connections 1/5/10.
        listOf(20, 21).forEach(repository::logActiveBrowsing)
        listOf(1, 2).forEach(repository::logActiveSession)
        listOf(4, 5).forEach(repository::logActiveVpn)
        // Of each pair only the milestone logs: 20 for browsing, 2 for sessions, 5 for VPN; 21, 1
        // and 4 log nothing, and 1 counts only for browsing.
        assertEquals(listOf("logEvent: active_browsing20", "logEvent: active_session2", "logEvent: active_vpn5"), taken())
    }

    @Test
    fun userPropertiesArePushedOnlyOnChange() {
        val prefs = ServerPrefs(context)
        val repository = AnalyticsRepository(context, owner().lifecycle, "2.12.2", prefs)

        repository.setIfConfig(IfConfig("DE", "BE", "AS1", null))
        // The first call logs all three properties; asnOrg comes out empty for these values.
        assertEquals(listOf("setAttribute: regionCode -> BE", "setAttribute: geoCountry -> DE", "setAttribute: asnOrg -> "), taken())
        repository.setIfConfig(IfConfig("DE", "BE", "AS1", null))
        repository.setIfConfig(IfConfig("FR", "BE", "AS1", null))
        // Repeating an identical IfConfig logs nothing, and changing only the country logs only
        // geoCountry.
        assertEquals(listOf("setAttribute: geoCountry -> FR"), taken())

        repository.setUserType(true)
        repository.setUserType(true)
        repository.setCurrentSelectedServer(server)
        repository.setCurrentSelectedServer(server)
        repository.setVpnConfigured()
        repository.setVpnConfigured()
        // Each setter, called twice with the same value, logs once.
        assertEquals(listOf("setAttribute: userType -> premium", "setAttribute: currentSelectedServer -> s1",
            "setAttribute: vpnConfigured -> true"), taken())
        // The flag is also stored in ServerPrefs, which the next instance reads.
        assertTrue(prefs.isVpnConfigured())

        // The next start (a new instance) pushes every property again, with the flag setVpnConfigured stored.
        val next = owner()
        AnalyticsRepository(context, next.lifecycle, "2.12.2", prefs)
        next.lifecycle.currentState = Lifecycle.State.CREATED
        // Only the last startup line is checked: vpnConfigured now reads true from the stored
        // flag.
        assertEquals("setAttribute: vpnConfigured -> true", taken().last())
    }
}
