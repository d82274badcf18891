/*
 * Provides AppsFlyer install conversion data as an RxJava Single, acting as the SDK's own
 * conversion listener. The init block registers the listener and starts the SDK. The success and
 * failure callbacks store their results in volatile fields. getConversion returns the stored
 * conversion at once, or a Single whose subscriber polls those fields until one is set.
 */
package attribution

import android.content.Context

import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib

import host.mate.vpn.data.entities.AppsFlyerConversion

import app.logging.LogHub

import attribution2.Environment

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import java.io.IOException

class AppsFlyerConversionSource(context: Context, appsFlyerLib: AppsFlyerLib, env: Environment) : ConversionSource,
    AppsFlyerConversionListener {

    companion object {
        // Polls until the conversion listener has delivered data or reported its failure.
        private fun awaitConversion(self: AppsFlyerConversionSource, sub: SingleEmitter<AppsFlyerConversion>) {
            val startTime = System.currentTimeMillis()
            LogHub.forest.log("wait for income apps flyer conversion")
            // Checks every 100 ms until a conversion has been set; a disposed subscription or an
            // interrupt ends the wait, and a reported failure ends it with an error.
            while (!sub.isDisposed) {
                try {
                    Thread.sleep(100L)
                } catch (e: InterruptedException) {
                    return
                }

                // Conversion is checked before failure, so if both are set the subscriber gets
                // success.
                if (self.conversion != null) {
                    break
                }
                self.failure?.let { sub.onError(IOException(it)); return }
            }
            // A subscription disposed during the wait receives no result.
            if (sub.isDisposed) return
            LogHub.forest.log("apps flyer conversion received in " + (System.currentTimeMillis() - startTime) + " ms")
            // Non-null here because the loop otherwise ends only by returning, and conversion is
            // never cleared.
            sub.onSuccess(self.conversion!!)
        }
    }

    /**
     * Written on the SDK callback thread and read by the polling subscriber thread, hence
     * volatile.
     */
    @Volatile
    private var conversion: AppsFlyerConversion? = null

    /** The SDK's message once conversion data has failed to arrive. */
    @Volatile
    private var failure: String? = null

    init {
        appsFlyerLib.registerConversionListener(context, this)
        appsFlyerLib.setDebugLog(env != Environment.PROD)
        appsFlyerLib.start(context)
    }

    private fun createConversionSingle(): Single<AppsFlyerConversion> {
        // Polls on the subscribing thread, blocking it; each subscription runs its own loop.
        return Single.create { sub -> awaitConversion(this@AppsFlyerConversionSource, sub) }
    }

    override fun getConversion(): Single<AppsFlyerConversion> {
        // If a failure is already recorded, the new Single errors with an IOException after its
        // first 100 ms sleep.
        return conversion?.let { Single.just(it) } ?: createConversionSingle()
    }

    override fun onConversionDataSuccess(conversionData: Map<String, Any>) {
        LogHub.forest.log("onConversionDataSuccess: $conversionData")
        // Missing keys, or values of another type, become null through the safe casts.
        conversion = conversionData.run {
            AppsFlyerConversion(
                isFirstLaunch = get("is_first_launch") as? Boolean,
                status = get("af_status") as? String,
                mediaSource = get("media_source") as? String,
                campaign = get("campaign") as? String,
                adset = get("adset") as? String,
                adgroup = get("adgroup") as? String,
                channel = get("af_channel") as? String
            )
        }
    }

    /**
     * Leaves conversion unset; pending and later waits fail with the message.
     */
    override fun onConversionDataFail(errorMessage: String) {
        LogHub.forest.log("onConversionDataFail: $errorMessage")
        failure = errorMessage
    }

    override fun onAppOpenAttribution(attributionData: Map<String, String>) {
    }

    /**
     * Only logs; unlike onConversionDataFail, it does not fail pending waits.
     */
    override fun onAttributionFailure(errorMessage: String) {
        LogHub.forest.log("onAttributionFailure: $errorMessage")
    }
}
