package network.connectivity

import host.mate.vpn.data.entities.NetworkType
import tb.l_2

/**
 * Source of network type changes for the rest of the app.
 */
interface ConnectivityMonitor {
    /**
     * Implementations decide which NetworkType values reach observers.
     */
    fun observeNetworkType(): l_2<NetworkType>
}
