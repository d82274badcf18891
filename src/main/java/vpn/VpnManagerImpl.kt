package vpn

import android.content.Context
import android.content.Intent
import android.net.VpnService
import host.mate.vpn.data.entities.VpnState
import host.mate.vpn.data.entities.VpnTraffic
import host.mate.vpn.data.entities.server.Cluster
import java.util.concurrent.TimeUnit
import app.logging.LogHub
import app.prefs.ServerPreference
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.core.Observable
import vpn2.VpnConnection

/**
 * Only the OpenVPN connection is used; the strongswan connection is kept but never called.
 */
class VpnManagerImpl(
	private val context: Context,
	private val openVpnConnection: VpnConnection,
	private val strongswanConnection: VpnConnection,
	private val serverPreference: ServerPreference
) : VpnManager {

	private val stateSubject = PublishSubject.create<VpnState>()
	private val trafficSubject = PublishSubject.create<VpnTraffic>()
	private val statusSubject = PublishSubject.create<String>()

	/**
	 * Only the OpenVPN connection counts. While it is DISCONNECTED there is no active connection,
	 * so state and traffic fall back to their defaults.
	 */
	private val activeConnection: VpnConnection?
		get() = if (openVpnConnection.state != VpnState.DISCONNECTED) openVpnConnection else null

	override val state: VpnState get() = activeConnection?.state ?: VpnState.DISCONNECTED
	override val traffic: VpnTraffic get() = activeConnection?.traffic ?: VpnTraffic.NONE

	override fun connect(cluster: Cluster) {
		LogHub.forest.log("connect with cluster: $cluster")

		openVpnConnection.connect(cluster)
	}

	override fun disconnect() {
		// Always reaches the OpenVPN connection: a start the engine has not reported yet (state
		// still DISCONNECTED) must be cancellable too. Stopping an idle engine does nothing.
		openVpnConnection.disconnect()
	}

	override fun prepareIntent(): Intent? = VpnService.prepare(context)

	init {
		openVpnConnection.setListener(object : VpnConnection.Listener {
			override fun onStateChanged(newState: VpnState) {
				LogHub.forest.log("vpn state changed (openvpn): $newState")

				// The state is saved to preferences before subscribers are notified, so anyone
				// reading serverPreference on a change sees the new state.
				serverPreference.setState(newState)

				stateSubject.onNext(newState)
			}

			override fun onTrafficUpdate(traffic: VpnTraffic) {
				trafficSubject.onNext(traffic)
			}

			override fun onLog(log: String?) {
				// A null log line is replaced with "n/a" because the status stream carries
				// non-null strings.
				statusSubject.onNext(log ?: "n/a")
			}
		})
	}

	override fun stateFlow(): Observable<VpnState> = stateSubject.distinctUntilChanged()
		.doOnNext { logStateChange(it) }

	override fun statusFlow(): Observable<String> = statusSubject

	override fun trafficFlow(): Observable<VpnTraffic> = trafficSubject
		.doOnNext { logTrafficChange(it) }

	override fun durationFlow(): Observable<Long> {
		// elapsed time is taken once per subscription, so a flow created before the connection
		// started does not count from a stale start time
		return Observable.defer {
			val startTime = System.currentTimeMillis() - serverPreference.getStartTime()
			Observable.interval(200, 1000, TimeUnit.MILLISECONDS)
				.map { offsetStartTime(startTime, it) }
		}
	}

	private fun logStateChange(it: VpnState) = LogHub.forest.log("vpn state changed to $it")
	private fun logTrafficChange(it: VpnTraffic) = LogHub.forest.log("vpn traffic changed to $it")
	/**
	 * For example, 5000 ms already elapsed and tick 3 give 5000 + 3 * 1000 = 8000 ms.
	 */
	private fun offsetStartTime(time: Long, secOffset: Long) = (time + secOffset * 1000)
}
