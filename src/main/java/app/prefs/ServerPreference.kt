package app.prefs

import host.mate.vpn.data.entities.VpnState

/**
 * The selected server, the VPN state with the time its connection started, and whether the VPN
 * was ever configured.
 */
interface ServerPreference {
    fun getSelectedServerId(): String?
    fun setSelectedServerId(id: String)
    fun getState(): VpnState
    fun setState(state: VpnState)
    fun getStartTime(): Long
    fun isVpnConfigured(): Boolean
    fun saveVpnConfigured()
}
