/*
 * Implements VpnConnection without ever connecting: state stays DISCONNECTED, traffic is always
 * VpnTraffic.NONE, connect and disconnect return at once, and a listener passed to setListener is
 * only stored.
 */
package vpn2

import android.content.Context
import androidx.lifecycle.Lifecycle
import host.mate.vpn.data.entities.VpnState
import host.mate.vpn.data.entities.VpnTraffic
import host.mate.vpn.data.entities.server.Cluster

class NoopVpnConnection(
    lifecycle: Lifecycle,
    context: Context,
) : VpnConnection {
    override var state: VpnState = VpnState.DISCONNECTED
        private set

    override val traffic: VpnTraffic
        get() = VpnTraffic.NONE

    private var listener: VpnConnection.Listener? = null

    override fun setListener(listener: VpnConnection.Listener?) {
        this.listener = listener

    }

    override fun connect(cluster: Cluster) {

    }
    override fun disconnect() {

    }

    companion object {
    }
}
