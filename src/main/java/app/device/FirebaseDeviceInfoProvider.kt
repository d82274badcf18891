/*
 * Builds the DeviceInfo for this device from the Android ID, the Firebase app instance id, the
 * Firebase Messaging token, lang and the default locale's country. getDeviceInfo reads the country
 * first. It then waits on getFirebaseToken, which turns the Task listener callbacks into a Single,
 * and builds the record on the io scheduler once the token arrives. A token failure does not fail
 * getDeviceInfo, because getFirebaseToken replaces the error with a value.
 */
package app.device

import android.content.Context
import android.provider.Settings
import app.prefs.IfConfigPreference
import app.scheduler.SchedulerProvider
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import host.mate.vpn.data.entities.user.DeviceInfo
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import java.util.Locale

/**
 * In the built DeviceInfo, regionCode holds the default locale's country code and language holds lang.
 */
class FirebaseDeviceInfoProvider(
    private val context: Context,
    private val firebaseAnalytics: FirebaseAnalytics,
    private val firebaseMessaging: FirebaseMessaging,
    private val ifConfigPreference: IfConfigPreference,
    private val lang: String,
    private val schedulerProvider: SchedulerProvider
) : DeviceInfoProvider {

    private fun getAndroidId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    /**
     * Single.just evaluates its argument right away, so getAndroidId and firebaseInstanceId are
     * read when flatMap calls this on the io thread. advertiserId and appsflyerId are always null
     * here.
     */
    private fun buildDeviceInfo(
        country: String,
        firebaseToken: String
    ): Single<DeviceInfo> = Single.just(
        DeviceInfo(
            deviceId = getAndroidId(context),
            advertiserId = null,
            appsflyerId = null,
            firebaseToken = firebaseToken,
            firebaseAppInstanceId = firebaseAnalytics.firebaseInstanceId,
            language = lang,
            regionCode = country
        )
    )

    /**
     * The success listener completes the Single with the token, and the failure listener ends it
     * with the Task's exception.
     */
    private fun requestFirebaseToken(emitter: SingleEmitter<String>) {
        firebaseMessaging.token
            .addOnSuccessListener {
                emitTokenSuccess(emitter, it)
            }
            .addOnFailureListener {
                emitTokenFailure(emitter, it)
            }
    }

    private fun emptyTokenOnError(error: Throwable): String = ""

    private fun emitTokenFailure(
        emitter: SingleEmitter<String>,
        exception: Exception
    ) {
        // This error never reaches the caller of getDeviceInfo, because onErrorReturn in
        // getFirebaseToken turns it into a value.
        emitter.onError(exception)
    }

    private fun emitTokenSuccess(
        emitter: SingleEmitter<String>,
        token: String
    ) {
        emitter.onSuccess(token)
    }

    override fun getDeviceInfo(): Single<DeviceInfo> {
        // The country is read when getDeviceInfo is called, not when it is subscribed to. For
        // example, an en_US default locale gives "US".
        val country = Locale.getDefault().country
        return getFirebaseToken()
            .observeOn(schedulerProvider.io())
            .flatMap { firebaseToken ->
                buildDeviceInfo(country, firebaseToken = firebaseToken)
            }
    }

    // Falls back to an empty token when Firebase cannot provide one.
    fun getFirebaseToken(): Single<String> = Single
            .create<String> { emitter ->
                requestFirebaseToken(emitter = emitter)
            }
    .onErrorReturn { error ->
        emptyTokenOnError(error)
    }
}
