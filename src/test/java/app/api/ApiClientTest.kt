/*
 * Robolectric tests that build the real API client the way NetworkModule wires it, with its cache,
 * crypto, token, API-key and header interceptors, pointed at a local ApiServer. Through
 * UserRepositoryImpl, IfConfigRepository, SubscriptionRepositoryImpl and LocationRepository they
 * check registration and stored credentials, the IP lookup, token refresh after expiry, 404 and
 * 403 answers, and server selection. JUnit makes a new instance per test, so each test gets its
 * own server, which stopServer shuts down.
 */
package app.api

import android.app.Application
import apiserver.ApiServer
import app.ifconfig.IfConfigRepository
import app.prefs.ApiPrefs
import app.prefs.IfConfigPrefs
import app.prefs.ServerPrefs
import attribution2.Environment
import di.factories.NetworkModule
import host.mate.vpn.data.entities.user.DeviceInfo
import app.interceptor.CryptoInterceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import preferences.SharedPrefsUserPreferences
import retrofit2.HttpException
import servers.LocationRepository
import ssl.SslProviderImpl
import subscription.SubscriptionRepositoryImpl
import user.UserRepositoryImpl

/** The app's own client, built as NetworkModule builds it, against the API server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ApiClientTest {
    private val context: Application = RuntimeEnvironment.getApplication()
    /**
     * The server starts during field initialisation so its baseUrl exists before the api field
     * below is built, which makes the field order matter.
     */
    private val server = ApiServer().apply { start() }
    private val apiPreference = ApiPrefs(context)
    private val userPreferences = SharedPrefsUserPreferences(context)
    private val ifConfigPreference = IfConfigPrefs()
    private val serverPreference = ServerPrefs(context)

    /**
     * These are the same providers in the same order as the app's graph; only the base URL
     * differs, pointing at the local server.
     */
    private val api = NetworkModule().run {
        provideApiClient(
            provideHttpCache(context),
            provideAesEncryptDecryptInterceptor(Environment.PROD),
            provideAesHeadersInterceptor(),
            provideRsaHeadersInterceptor(context),
            provideTokenInterceptor(apiPreference),
            provideApiKeyInterceptor(),
            provideHeadersInterceptor(context, "1.0", ifConfigPreference, serverPreference),
            apiPreference,
            userPreferences,
            SslProviderImpl(context),
            server.baseUrl,
            Environment.PROD
        )
    }

    @After
    fun stopServer() = server.stop()

    /**
     * Registers device-1 with referral code friend-code and blocks for the returned user id; the
     * other tests call this first to obtain a token.
     */
    private fun register(): String = UserRepositoryImpl(api, userPreferences, apiPreference)
        .register(DeviceInfo("device-1", null, null, "", "", "en", "US", "friend-code"))
        .blockingGet()

    @Test
    fun registersThroughEncryptedSignedRequests() {
        val users = UserRepositoryImpl(api, userPreferences, apiPreference)
        // With fresh preferences there are no credentials until register stores them.
        assertFalse(users.hasCredentials())
        val userId = register()
        assertTrue(users.hasCredentials())
        assertEquals(userId, users.getUserId().blockingGet())
        // The referral code given in DeviceInfo reaches the server's user record as referredBy.
        assertEquals("friend-code", server.userByDevice("device-1")!!.referredBy)

        IfConfigRepository(api, ifConfigPreference).fetchIfConfig().blockingGet()
        // This lookup runs after registration; AS0 is the ASN the local server reports.
        assertEquals("AS0", ifConfigPreference.getIfConfig()!!.asn)

        // A plain "OK" answer is not encrypted: its text passes through the crypto interceptor.
        val plain = OkHttpClient.Builder().addInterceptor(CryptoInterceptor(Environment.PROD)).addInterceptor { chain ->
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body("OK".toResponseBody("text/plain".toMediaType())).build()
        }.build()
        // The request never leaves the client, because the second interceptor answers it, so only
        // CryptoInterceptor's handling of the response is exercised.
        assertEquals("OK", plain.newCall(Request.Builder().url(server.baseUrl).build()).execute().body!!.string())
    }

    @Test
    fun expiredTokenIsRefreshedAndTheCallRetried() {
        val userId = register()
        val oldToken = apiPreference.accessToken
        // The subscription is granted before the tokens expire, so the following load succeeds
        // only if the client refreshes the token and retries.
        server.grantSubscription(userId)
        server.expireTokens()

        val subscriptions = SubscriptionRepositoryImpl(api)
        assertTrue(subscriptions.loadCachedSubscription().blockingGet().isNotEmpty())
        // A changed access token shows that a refresh happened, rather than the old token still
        // working.
        assertFalse(oldToken == apiPreference.accessToken)
    }

    @Test
    fun subscriptionRulesAndClusters() {
        register()
        val subscriptions = SubscriptionRepositoryImpl(api)
        // No subscription: the failed request is cached as none.
        assertTrue(subscriptions.loadCachedSubscription().blockingGet().isEmpty())
        // fetchSubscription surfaces the raw HTTP error, unlike the cached load, which maps the
        // failure to an empty result.
        assertEquals(404, (subscriptions.fetchSubscription().blockingGetError() as HttpException).code())

        val servers = LocationRepository(api, serverPreference, "en")
        val list = servers.serverList().blockingGet()
        // The server list must contain at least one free and one premium server, or first throws.
        val free = list.first { it.isFree() }
        val premium = list.first { !it.isFree() }
        // With nothing saved, the selected server is the first free server.
        assertEquals(free, servers.getSelectedServer().blockingGet())

        val cluster = servers.fetchCluster(free.id, "udp", "1194").blockingGet()
        assertTrue(cluster.rawOvpn.contains("{user_name}") && cluster.rawOvpn.contains("{user_password}"))
        // A user without a subscription is refused a premium server's cluster with 403.
        val denied = servers.fetchCluster(premium.id, "udp", "1194").blockingGetError()
        assertEquals(403, (denied as HttpException).code())

        // Subscribing before saveServer ensures the emission caused by the save is captured.
        val selections = servers.subscribeSelectedServer().test()
        servers.saveServer(premium, true).blockingAwait()
        // The emitted pair is the saved server and the flag passed to saveServer.
        selections.assertValue(premium to true)
        assertEquals(premium, servers.getSelectedServer().blockingGet())
    }

    /**
     * Runs blockingGet and returns what it threw; the !! fails the test if the Single succeeded
     * instead.
     */
    private fun io.reactivex.rxjava3.core.Single<*>.blockingGetError(): Throwable =
        runCatching { blockingGet() }.exceptionOrNull()!!
}
