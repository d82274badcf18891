package vpn

import android.content.Intent
import host.mate.vpn.data.entities.VpnState
import host.mate.vpn.data.entities.VpnTraffic
import host.mate.vpn.data.entities.server.Cluster
import io.reactivex.rxjava3.core.Observable

/**
 * Common interface of the VPN connections; calls are delegated to the active connection.
 */
interface VpnManager {

    val state: VpnState
    val traffic: VpnTraffic

    fun connect(cluster: Cluster)
    fun disconnect()

    fun stateFlow(): Observable<VpnState>
    fun statusFlow(): Observable<String>
    fun trafficFlow(): Observable<VpnTraffic>
    fun durationFlow(): Observable<Long>

    /**
     * Null means VPN permission is already granted. Otherwise the returned intent must be launched
     * first.
     */
    fun prepareIntent(): Intent?
}
