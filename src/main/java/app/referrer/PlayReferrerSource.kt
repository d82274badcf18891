/*
 * Reads the Play Store install referrer through InstallReferrerClient and exposes it as an RxJava
 * Single. getInstallReferrer wraps the callback-based connection in Single.create.
 * fetchInstallReferrer then emits the referrer on an OK setup code and an IOException on any other
 * code. The outer onErrorReturn turns each of those errors into an empty string, so failures reach
 * subscribers as a value rather than an error. The user preferences passed in are kept but not
 * read here.
 */
package app.referrer

import android.content.Context
import app.logging.LogHub
import preferences.UserPreferences
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import java.io.IOException

class PlayReferrerSource(private val context: Context, private val userPreference: UserPreferences) : ReferrerSource {

    init {
        // The store link is built here but not kept
        val packageName = context.packageName
        "https://play.google.com/store/apps/details?id=$packageName"
    }

    private fun fetchInstallReferrer(callback: SingleEmitter<String>) {
        // A new client is built for each call, so connections are never shared between
        // subscriptions.
        val referrerClient = InstallReferrerClient.newBuilder(context).build()
        referrerClient.startConnection(object : InstallReferrerStateListener {
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                LogHub.forest.log("onInstallReferrerSetupFinished, responseCode=$responseCode")
                when (responseCode) {
                    InstallReferrerClient.InstallReferrerResponse.OK -> {
                        // The referrer details are read before endConnection, while the connection
                        // is still open.
                        val response = referrerClient.installReferrer
                        val referrerUrl = response.installReferrer

                        referrerClient.endConnection()

                        // A null referrer URL becomes an empty string, so a missing referrer and a
                        // failed lookup both arrive as the same empty value.
                        callback.onSuccess(referrerUrl ?: "")
                    }

                    InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
                        callback.onError(IOException("API not available on the current Play Store app"))
                    }

                    InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE -> {
                        callback.onError(IOException("Connection couldn't be established"))
                    }

                    else -> {
                        callback.onError(IOException("Unknown error"))
                    }
                }
                // The OK branch has ended the connection already; every other answer ends it here.
                if (responseCode != InstallReferrerClient.InstallReferrerResponse.OK) referrerClient.endConnection()
            }

            override fun onInstallReferrerServiceDisconnected() {
            }
        })
    }

    override fun getInstallReferrer(): Single<String> {
        // Single.create runs fetchInstallReferrer once per subscription, so each subscriber opens
        // its own connection.
        return Single.create { emitter -> fetchInstallReferrer(emitter) }
                .onErrorReturn { emptyOnError(it) }
    }

    /**
     * The throwable is ignored, and every error maps to the same empty result.
     */
    private fun emptyOnError(throwable: Throwable): String {
        return ""
    }

    private companion object
}
