package attribution

import android.app.Application
import attribution2.Environment
import com.appsflyer.AppsFlyerLib
import com.google.gson.Gson
import io.reactivex.rxjava3.schedulers.Schedulers
import host.mate.vpn.data.entities.AppsFlyerConversion
import java.io.IOException
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** AppsFlyer conversion data (keys as the SDK sends them) becomes an AppsFlyerConversion. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppsFlyerConversionSourceTest {

    @Test
    fun conversionDataMapsToTheEntity() {
        val context: Application = RuntimeEnvironment.getApplication()
        val source = AppsFlyerConversionSource(context, AppsFlyerLib.getInstance(), Environment.DEV)
        // The wait polls on the subscribing thread, so it runs on io here.
        val pending = source.getConversion().subscribeOn(Schedulers.io()).test()
        source.onConversionDataSuccess(mapOf(
            "is_first_launch" to true, "af_status" to AppsFlyerConversion.NON_ORGANIC,
            "media_source" to "facebook_ads", "campaign" to "spring", "adset" to "set-1",
            "adgroup" to 42, "af_channel" to "Instagram"
        ))
        // A caller that subscribed before the data arrived gets it once the listener has it.
        val waited = pending.awaitCount(1).values().single()
        val conversion = source.getConversion().blockingGet()
        assertEquals(waited, conversion)
        assertEquals(AppsFlyerConversion(true, "Non-organic", "facebook_ads", "spring", "set-1", null, "Instagram"), conversion)

        // A later success replaces it; missing keys stay null.
        source.onConversionDataSuccess(mapOf("af_status" to AppsFlyerConversion.ORGANIC))
        assertEquals(AppsFlyerConversion(null, "Organic", null, null, null, null, null), source.getConversion().blockingGet())

        // The entity reads the same keys from JSON.
        val json = Gson().fromJson("""{"media_source":"tiktok","af_status":"Non-organic"}""", AppsFlyerConversion::class.java)
        assertEquals("tiktok", json.mediaSource)
        assertNull(json.adgroup)
    }

    @Test
    fun aWaitEndsWithAnErrorWhenTheDataFails() {
        val source = AppsFlyerConversionSource(RuntimeEnvironment.getApplication(), AppsFlyerLib.getInstance(), Environment.DEV)
        val pending = source.getConversion().subscribeOn(Schedulers.io()).test()
        source.onConversionDataFail("no network")
        pending.await(2, TimeUnit.SECONDS)
        pending.assertError { it is IOException && it.message == "no network" }
    }
}
