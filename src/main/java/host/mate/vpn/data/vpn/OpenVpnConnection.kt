/*
 * Connects an OpenVPN engine to the VpnConnection interface. connect puts the cluster's
 * credentials into its raw config and starts the engine, and disconnect stops the engine thread.
 * Progress comes back as local broadcasts: one receiver maps "connectionState" strings to VpnState
 * and another turns "trafficState" extras into VpnTraffic. Both values change only through private
 * setters, which notify the listener only when a value actually changes. The receivers are
 * registered on lifecycle create and unregistered on destroy, so state only moves between those
 * two events.
 */
package host.mate.vpn.data.vpn

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import app.logging.LogHub
import de.blinkt.openvpn.OpenVpnApi
import de.blinkt.openvpn.core.OpenVPNThread
import host.mate.vpn.data.entities.VpnState
import host.mate.vpn.data.entities.VpnTraffic
import host.mate.vpn.data.entities.server.Cluster
import vpn2.VpnConnection

class OpenVpnConnection(
    lifecycle: Lifecycle,
    private val context: Context
) : VpnConnection {

    private var listener: VpnConnection.Listener? = null
    override var state = VpnState.DISCONNECTED
        /**
         * Example: AUTH then WAIT both map to CONNECTING, so the listener is called once, not
         * twice.
         */
        private set(value) {
            if (field != value) {
                field = value
                listener?.onStateChanged(value)
                // This assignment goes through the traffic setter, so the listener gets
                // onStateChanged first and then onTrafficUpdate(NONE), unless traffic was already
                // NONE.
                if (value == VpnState.DISCONNECTED) traffic = VpnTraffic.NONE
            }
        }
    override var traffic = VpnTraffic.NONE
        private set(value) {
            // Traffic broadcasts that repeat the stored value produce no callback.
            if (field != value) {
                field = value
                listener?.onTrafficUpdate(value)
            }
        }

    /**
     * Both receivers are inner classes, so they write this instance's state and traffic, and they
     * share its listener.
     */
    private val stateReceiver = StateReceiver()
    private val trafficReceiver = TrafficReceiver()

    init {
        // If the lifecycle is already past CREATED when the observer is added, the lifecycle
        // library still delivers onCreate to it, so the receivers get registered either way.
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                LocalBroadcastManager.getInstance(context).apply {
                    registerReceiver(trafficReceiver, IntentFilter("trafficState"))
                    registerReceiver(stateReceiver, IntentFilter("connectionState"))
                }
            }

            // The receivers are unregistered on destroy so that the broadcast manager stops
            // delivering to this instance after its owner is gone.
            override fun onDestroy(owner: LifecycleOwner) {
                LocalBroadcastManager.getInstance(context).apply {
                    unregisterReceiver(stateReceiver)
                    unregisterReceiver(trafficReceiver)
                }
            }
        })
    }

    /**
     * Passing null stops notifications. The current state is not replayed to a new listener, so
     * read state for it.
     */
    override fun setListener(listener: VpnConnection.Listener?) {
        this.listener = listener
    }

    override fun connect(cluster: Cluster) {
        startConnection(cluster)
    }

    override fun disconnect() {
        stopOpenVpn()
    }

    /**
     * Every occurrence of each placeholder is replaced. For example, "{user_name}" becomes
     * cluster.userId. A config that has no placeholder comes back unchanged.
     */
    private fun buildConfig(cluster: Cluster) =
        cluster.rawOvpn
            .replace("{user_name}", cluster.userId)
            .replace("{user_password}", cluster.otp)

    private fun startConnection(cluster: Cluster) {
        try {
            val rawOvpn = buildConfig(cluster)
            // The built config carries the user's credentials, so only the cluster name is logged
            LogHub.e("----- config: ${cluster.name}")
            // The filled config is passed along with the same user ID and password, the excluded
            // routes and the whitelisted packages. The cluster name is passed in the slot next to
            // the config.
            OpenVpnApi.startVpn(
                context,
                rawOvpn,
                cluster.name,
                cluster.userId,
                cluster.otp,
                cluster.excludedRoutes,
                cluster.whitelistPackages
            )
        } catch (e: Exception) {
            // A failure to start is only reported as a log line, and e.message may be null. State
            // is not changed here, so it stays at its previous value.
            listener?.onLog(e.message)
        }
    }

    private fun stopOpenVpn() {
        try {
            // The engine is stopped through a static call, and any exception is discarded, so
            // disconnect does not throw. State changes only when the engine later broadcasts an
            // end state such as DISCONNECTED or EXITING.
            OpenVPNThread.stop()
        } catch (e: Exception) {}
    }

    private fun handleState(state: String) {
        // Strings not listed here are ignored and leave the state unchanged. The engine's end
        // states (auth failure, permission refused, process gone) count as disconnected, so a
        // failed start does not stay CONNECTING.
        when (state) {
            "CONNECTED" -> {
                this.state = VpnState.CONNECTED
            }
            "DISCONNECTED" -> {
                this.state = VpnState.DISCONNECTED
            }
            "RECONNECTING",
            "TCP_CONNECT",
            "VPN_GENERATE_CONFIG",
            "AUTH",
            "WAIT",
            "ASSIGN_IP",
            "GET_CONFIG",
            "ADD_ROUTES",
            "RESOLVE" -> {
                // All of these intermediate engine steps collapse into one CONNECTING value, so
                // the listener sees a single transition for the whole handshake.
                this.state = VpnState.CONNECTING
            }
            "NONETWORK" -> {
                // Losing the network is reported as disconnected, which also resets traffic to
                // NONE.
                this.state = VpnState.DISCONNECTED
            }
            "AUTH_FAILED",
            "USER_VPN_PERMISSION_CANCELLED",
            "EXITING",
            "NOPROCESS" -> {
                this.state = VpnState.DISCONNECTED
            }
        }
    }

    private inner class StateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A broadcast without a "state" extra is dropped without logging.
            intent.getStringExtra("state")?.let {
                LogHub.e("vpn state received: $it")
                handleState(it)
            }
        }
    }

    private inner class TrafficReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Each missing extra defaults to 0. For example, a broadcast carrying only byteIn=500
            // gives VpnTraffic(0, 500, 0, 0, 0).
            val duration = intent.getLongExtra("duration", 0L)
            val byteIn = intent.getLongExtra("byteIn", 0L)
            val byteOut = intent.getLongExtra("byteOut", 0L)
            val diffIn = intent.getLongExtra("diffIn", 0L)
            val diffOut = intent.getLongExtra("diffOut", 0L)
            traffic = VpnTraffic(duration, byteIn, byteOut, diffIn, diffOut)
        }
    }
}
