// Stand-in for Xiaomi's GetApps install-referrer API (see GetAppsReferrerStateListener.kt). The
// GetApps store is a device service that this host doesn't have: a connection reports that the
// feature is not supported, as the client does on a phone without that store.
package com.miui.referrer.api

import android.content.Context

class GetAppsReferrerClient private constructor(private val context: Context) {
    fun startConnection(listener: GetAppsReferrerStateListener) {
        listener.onGetAppsReferrerSetupFinished(FEATURE_NOT_SUPPORTED)
    }

    fun isReady(): Boolean = false

    fun getInstallReferrer(): GetAppsReferrerDetails =
        throw IllegalStateException("GetApps referrer service is not connected")

    fun endConnection() {}

    class Builder(private val context: Context) {
        fun build() = GetAppsReferrerClient(context)
    }

    companion object {
        const val FEATURE_NOT_SUPPORTED = 2

        fun newBuilder(context: Context) = Builder(context)
    }
}
