/*
 * Adds headers describing the app and the device's current network state to every outgoing
 * request. The values are read afresh on each call: reachability from the network type, the
 * version given at construction, location and network-owner details from the stored IfConfig, and
 * whether a server is selected.
 */
package app.interceptor

import android.content.Context
import app.prefs.IfConfigPreference
import app.prefs.ServerPreference
import di.factories.currentNetworkType
import host.mate.vpn.data.entities.IfConfig
import okhttp3.Interceptor
import okhttp3.Response

class AppInfoInterceptor(
        private val context: Context,
        private val versionName: String,
        private val ifConfigPreference: IfConfigPreference,
        private val serverPreference: ServerPreference
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // May be null when no config has been stored; each field then falls back to "unknown"
        // below, as it does when the config exists but that field is null.
        val ifConfig: IfConfig? = ifConfigPreference.getIfConfig()
        // A selected server counts as connected.
        val isConnected = !serverPreference.getSelectedServerId().isNullOrEmpty()

        // Every header uses addHeader, so any existing values with the same names are kept
        // alongside these.
        return chain.proceed(request.newBuilder()
                .addHeader("app-platform", "ios")
                .addHeader("app-reachability", context.currentNetworkType().reachibility)
                .addHeader("app-version", versionName)
                .addHeader("app-geo-country", ifConfig?.countryIso ?: "unknown")
                .addHeader("app-asn", ifConfig?.asn ?: "unknown")
                .addHeader("app-asn-org", ifConfig?.asnOrg ?: "unknown")
                .addHeader("app-vpn-connected", isConnected.toString())
                .build())
    }
}
