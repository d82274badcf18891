/*
 * Registers a ConnectivityManager callback at construction and turns each availability or loss
 * event into a NetworkType pushed through a PublishSubject. Subscribers to observeNetworkType see
 * only values emitted after they subscribe, with NONE dropped and repeats collapsed.
 */
package network.connectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.Build
import di.factories.currentNetworkType
import host.mate.vpn.data.entities.NetworkType
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.core.Observable

class NetworkConnectivityMonitor(
    private val context: Context
) : ConnectivityMonitor {

    private val subject: PublishSubject<NetworkType> = PublishSubject.create()
    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    init {
        // The result is not emitted; only callbacks feed the subject
        context.currentNetworkType()

        val callback = ConnectivityCallback()

        // From API 24 the callback follows the system default network; older versions register a
        // request built with no extra criteria.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager.registerDefaultNetworkCallback(callback)
        } else {
            val request = NetworkRequest.Builder().build()
            connectivityManager.registerNetworkCallback(request, callback)
        }
    }

    override fun observeNetworkType(): Observable<NetworkType> {
        // Because NONE is filtered out, losing every network emits nothing; for example WIFI,
        // NONE, WIFI reaches a subscriber as a single WIFI.
        return subject
            .filter { it != NetworkType.NONE }
            .distinctUntilChanged()
    }

    private inner class ConnectivityCallback :
        ConnectivityManager.NetworkCallback() {

        override fun onAvailable(network: Network) {
            subject.onNext(context.currentNetworkType())
        }

        /**
         * The lost network may not be the current one, so the type is read afresh instead of being
         * assumed NONE.
         */
        override fun onLost(network: Network) {
            subject.onNext(context.currentNetworkType())
        }
    }
}
