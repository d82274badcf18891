package vpn

import android.content.Intent
import host.mate.vpn.data.entities.VpnState
import host.mate.vpn.data.entities.VpnTraffic
import host.mate.vpn.data.entities.server.Cluster
import tb.l_2

/**
 * Common interface of the VPN connections; calls are delegated to the active connection.
 */
interface VpnManager {

    val state: VpnState
    val traffic: VpnTraffic

    fun connect(server: Cluster)
    fun disconnect()

    fun stateFlow(): l_2<VpnState>
    fun statusFlow(): l_2<String>
    fun trafficFlow(): l_2<VpnTraffic>
    fun durationFlow(): l_2<Long>

    /**
     * Null means VPN permission is already granted. Otherwise the returned intent must be launched
     * first.
     */
    fun prepareIntent(): Intent?
}
