/*
 * Defines a VPN connection that callers connect to a Cluster, disconnect, and read for state and
 * traffic, with an optional Listener that receives state changes, traffic updates and log lines.
 */
package vpn2

import host.mate.vpn.data.entities.VpnState
import host.mate.vpn.data.entities.VpnTraffic
import host.mate.vpn.data.entities.server.Cluster

interface VpnConnection {
    fun setListener(listener: Listener?)

    fun connect(cluster: Cluster)
    fun disconnect()

    val state: VpnState
    val traffic: VpnTraffic

    interface Listener {
        fun onStateChanged(vpnState: VpnState)
        fun onTrafficUpdate(traffic: VpnTraffic)
        fun onLog(log: String?)
    }
}
