/*
 * Keeps the server choice, VPN state and connection start time in a PreferenceStore; setState
 * keeps the start time in step with the state.
 */
package app.prefs

import android.content.Context
import app.settings.PreferenceStore
import host.mate.vpn.data.entities.VpnState

class ServerPrefs(context: Context) : PreferenceStore(context), ServerPreference {

    override fun getSelectedServerId(): String? = getString2(SELECTED_SERVER_ID, null)

    override fun setSelectedServerId(id: String) {
        putString2(SELECTED_SERVER_ID, id)
    }

    /**
     * No stored state reads as DISCONNECTED; a stored name that no constant matches makes valueOf
     * throw.
     */
    override fun getState(): VpnState =
        VpnState.valueOf(getString2(VPN_STATE, null) ?: VpnState.DISCONNECTED.name)

    /**
     * Entering CONNECTED records the start time that getStartTime reports; any other state sets it
     * to 0 (BaitNotificationWorker reads a start time above 0 as connected).
     */
    override fun setState(state: VpnState) {
        // Checking the old state keeps the first start time when CONNECTED is set twice in a row.
        if (state == VpnState.CONNECTED && getState() != VpnState.CONNECTED) {
            putLong2(START_TIME, System.currentTimeMillis())
        } else if (state != VpnState.CONNECTED) {
            putLong2(START_TIME, 0L)
        }
        // Written last, so the getState call above still sees the previous state.
        putString2(VPN_STATE, state.name)
    }

    /**
     * With 0 stored it returns now, so elapsed time since start comes out as about zero when not
     * connected.
     */
    override fun getStartTime(): Long = getLong2(START_TIME, 0L).takeIf { it > 0L } ?: System.currentTimeMillis()

    override fun isVpnConfigured(): Boolean = getBoolean2(VPN_CONFIGURED, false)

    override fun saveVpnConfigured() {
        putBoolean2(VPN_CONFIGURED, true)
    }

    companion object {
        private const val SELECTED_SERVER_ID = "selected_server_id"
        private const val VPN_STATE = "vpn_state"
        private const val START_TIME = "vpn_connected_start_time_in_millis"
        private const val VPN_CONFIGURED = "vpn_configured"
    }
}
