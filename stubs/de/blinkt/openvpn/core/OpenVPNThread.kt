package de.blinkt.openvpn.core

import android.content.Context
import android.content.Intent
import android.net.VpnService
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import de.blinkt.openvpn.OpenVpnApi

/**
 * Stand-in for `OpenVPNThread` of the ics-openvpn wrapper fork (not published).
 * There is no tunnel here: a run steps through the engine's states on the main looper and sends
 * them as local broadcasts (`connectionState`, String extra `state`), then, while connected, a
 * `trafficState` broadcast every second with growing counters; the static `stop()` ends a run.
 */
object OpenVPNThread {

    private const val STEP_MS = 100L
    private const val TRAFFIC_PERIOD_MS = 1000L
    private const val BYTES_IN_PER_PERIOD = 2048L
    private const val BYTES_OUT_PER_PERIOD = 512L

    private var handler: Handler? = null
    private var context: Context? = null
    private var running = false
    private var connectedAt = 0L
    private var byteIn = 0L
    private var byteOut = 0L

    internal fun start(context: Context, profile: OpenVpnApi.Profile) {
        handler?.removeCallbacksAndMessages(null)
        val handler = Handler(Looper.getMainLooper()).also { this.handler = it }
        this.context = context.applicationContext
        running = true
        byteIn = 0
        byteOut = 0
        val steps = listOf("RESOLVE", "WAIT", "AUTH", "GET_CONFIG", "ASSIGN_IP", "ADD_ROUTES")
        steps.forEachIndexed { i, state ->
            handler.postDelayed({ sendState(state) }, STEP_MS * i)
        }
        handler.postDelayed({ establish(profile) }, STEP_MS * steps.size)
    }

    /** Stops the running tunnel, if any; DISCONNECTED is sent only when one was running. */
    @JvmStatic
    fun stop() {
        handler?.removeCallbacksAndMessages(null)
        if (running) {
            running = false
            sendState("DISCONNECTED")
        }
    }

    private fun establish(profile: OpenVpnApi.Profile) {
        val context = context ?: return
        val failure = when {
            profile.userName.isEmpty() || profile.password.isEmpty() -> "AUTH_FAILED"
            VpnService.prepare(context) != null -> "USER_VPN_PERMISSION_CANCELLED"
            else -> null
        }
        if (failure != null) {
            running = false
            sendState(failure)
            sendState("NOPROCESS")
            return
        }
        connectedAt = SystemClock.elapsedRealtime()
        sendState("CONNECTED")
        handler?.postDelayed(::sendTraffic, TRAFFIC_PERIOD_MS)
    }

    private fun sendTraffic() {
        if (!running) return
        byteIn += BYTES_IN_PER_PERIOD
        byteOut += BYTES_OUT_PER_PERIOD
        send(Intent("trafficState")
            .putExtra("duration", SystemClock.elapsedRealtime() - connectedAt)
            .putExtra("byteIn", byteIn)
            .putExtra("byteOut", byteOut)
            .putExtra("diffIn", BYTES_IN_PER_PERIOD)
            .putExtra("diffOut", BYTES_OUT_PER_PERIOD))
        handler?.postDelayed(::sendTraffic, TRAFFIC_PERIOD_MS)
    }

    private fun sendState(state: String) = send(Intent("connectionState").putExtra("state", state))

    private fun send(intent: Intent) {
        context?.let { LocalBroadcastManager.getInstance(it).sendBroadcast(intent) }
    }
}
