package app.prefs

import host.mate.vpn.data.entities.IfConfig

/**
 * Kept in memory only: every start fetches the IfConfig again.
 */
class IfConfigPrefs : IfConfigPreference {
    @Volatile
    private var config: IfConfig? = null

    override fun getIfConfig(): IfConfig? = config

    override fun save(config: IfConfig) {
        this.config = config
    }
}
