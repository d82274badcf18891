/*
 * Maps the active network to WIFI, CELLULAR or NONE, reading transport capabilities on API 23 and
 * up and the deprecated NetworkInfo type on older versions.
 */
package di.factories

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import host.mate.vpn.data.entities.NetworkType

fun Context.currentNetworkType(): NetworkType {
    val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val network = manager.activeNetwork ?: return NetworkType.NONE
        val capabilities = manager.getNetworkCapabilities(network) ?: return NetworkType.NONE
        when {
            // Wi-Fi is checked first, so a network carrying both Wi-Fi and cellular transports
            // reports WIFI; any other transport, such as Ethernet, falls to NONE.
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkType.WIFI
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkType.CELLULAR
            else -> NetworkType.NONE
        }
    } else {
        @Suppress("DEPRECATION")
        when (manager.activeNetworkInfo?.type) {
            ConnectivityManager.TYPE_WIFI -> NetworkType.WIFI
            ConnectivityManager.TYPE_MOBILE -> NetworkType.CELLULAR
            else -> NetworkType.NONE
        }
    }
}
