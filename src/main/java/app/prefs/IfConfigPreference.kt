package app.prefs

import host.mate.vpn.data.entities.IfConfig

/**
 * The last IfConfig fetched, null until one is saved.
 */
interface IfConfigPreference {
    fun getIfConfig(): IfConfig?
    fun save(config: IfConfig)
}
