/*
 * Contract for a stream of network type changes.
 */
package network.connectivity

import host.mate.vpn.data.entities.NetworkType
import io.reactivex.rxjava3.core.Observable

interface ConnectivityMonitor {
    fun observeNetworkType(): Observable<NetworkType>
}
