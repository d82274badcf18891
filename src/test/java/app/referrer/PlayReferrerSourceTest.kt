/*
 * Reads the install referrer through PlayReferrerSource, first with no Play Store present. It then
 * reads again with a registered store package whose bound referrer service answers with a chosen
 * string, and parses the result with UtmParams. Finally it registers a device against the local
 * ApiServer, with the referral code taken from utm_content. The server starts with each test
 * instance and is stopped after each test. The second test checks UtmParams' key matching and
 * decoding on its own.
 */
package app.referrer

import android.app.Application
import android.content.ComponentName
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Looper
import apiserver.ApiServer
import app.prefs.ApiPrefs
import app.prefs.IfConfigPrefs
import app.prefs.ServerPrefs
import attribution2.Environment
import attribution2.UtmParams
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService
import di.factories.NetworkModule
import host.mate.vpn.data.entities.user.DeviceInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import preferences.SharedPrefsUserPreferences
import ssl.SslProviderImpl
import user.UserRepositoryImpl

/** The install referrer is read from the Play Store and its referral code reaches registration. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlayReferrerSourceTest {
    private val context: Application = RuntimeEnvironment.getApplication()
    private val userPreferences = SharedPrefsUserPreferences(context)
    /**
     * The server is started at construction so that its baseUrl is ready for the API client built
     * in the test.
     */
    private val server = ApiServer().apply { start() }

    @After
    fun stopServer() = server.stop()

    private fun readReferrer(): String {
        val observer = PlayReferrerSource(context, userPreferences).getInstallReferrer().test()
        // Runs the queued main-looper work so the observer has its value before it is checked.
        shadowOf(Looper.getMainLooper()).idle()
        // Requires completion with exactly one value; an error leaves the observer incomplete and
        // fails here.
        return observer.assertComplete().values().single()
    }

    /** A Play Store on the device whose referrer service answers [referrer]. */
    @Suppress("DEPRECATION")
    private fun installPlayStore(referrer: String) {
        val store = "com.android.vending"
        // Registers a package under the store's name so the referrer client finds it installed.
        shadowOf(context.packageManager).installPackage(PackageInfo().apply {
            packageName = store
            versionCode = 80837300
            applicationInfo = ApplicationInfo().apply { packageName = store }
        })
        val service = ComponentName(store, "com.google.android.finsky.externalreferrer.GetInstallReferrerService")
        shadowOf(context.packageManager).addServiceIfNotPresent(service)
        shadowOf(context.packageManager).addIntentFilterForService(
            service, IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"))
        // A bind to this component gets the stub in-process. Its c method first checks that the
        // request names this app's package, then answers with the given referrer.
        shadowOf(context).setComponentNameAndServiceForBindService(service, object : IGetInstallReferrerService.Stub() {
            override fun c(request: Bundle): Bundle = Bundle().apply {
                assertEquals(context.packageName, request.getString("package_name"))
                putString("install_referrer", referrer)
            }
        })
    }

    @Test
    fun referralCodeFromTheInstallReferrerReachesRegistration() {
        // No Play Store: the failure reads as an empty referrer, never as an error.
        assertEquals("", readReferrer())

        // %2B in utm_content decodes to '+', which gives CODE+7.
        installPlayStore("utm_source=referral_share&utm_medium=app&utm_content=CODE%2B7")
        val utm = UtmParams(readReferrer())
        assertEquals("referral_share", utm.source)
        assertEquals("CODE+7", utm.content)

        // The client is assembled from NetworkModule's interceptors and pointed at the local
        // server's baseUrl, so registration goes through the same request chain.
        val api = NetworkModule().run {
            provideApiClient(
                provideHttpCache(context), provideAesEncryptDecryptInterceptor(Environment.PROD),
                provideAesHeadersInterceptor(), provideRsaHeadersInterceptor(context),
                provideTokenInterceptor(ApiPrefs(context)), provideApiKeyInterceptor(),
                provideHeadersInterceptor(context, "1.0", IfConfigPrefs(), ServerPrefs(context)),
                ApiPrefs(context), userPreferences, SslProviderImpl(context), server.baseUrl, Environment.PROD
            )
        }
        // As the startup does: a "referral_share" source carries the inviter's code in utm_content.
        val device = DeviceInfo("device-7", null, null, "", "", "en", "US")
        device.referralCode = utm.content.takeIf { utm.source == "referral_share" }
        UserRepositoryImpl(api, userPreferences, ApiPrefs(context)).register(device).blockingGet()
        // The server received the code as sent, including the decoded '+'.
        assertEquals("CODE+7", server.userByDevice("device-7")!!.referredBy)
    }

    @Test
    fun utmParamsReadOnlyWholeKeysWithPlainValues() {
        val utm = UtmParams("xutm_source=wrong&utm_content=a+b%26c&utm_source=&utm_campaign=x=y#frag")
        // "xutm_source" is another key; the real utm_source is present but empty.
        assertEquals("", utm.source)
        // '+' decodes to a space and %26 to '&'.
        assertEquals("a b&c", utm.content)
        // toString shows unset keys as null and the present but empty source as an empty string.
        assertEquals("utmSource=, utmMedium=null, utmCampaign=null, utmContent=a b&c, utmTerms=null", utm.toString())
        // A value that does not percent-decode, and an empty referrer, both read as null rather
        // than throwing.
        assertNull(UtmParams("utm_source=%E0%A4%A").source)
        assertNull(UtmParams("").content)
    }
}
