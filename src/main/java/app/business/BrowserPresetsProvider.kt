package app.business

import app.remoteconfig.RemoteConfigSource
import app.scheduler.SchedulerProvider
import host.mate.vpn.data.entities.firebase.BrowserRemoteConfig
import host.mate.vpn.data.entities.firebase.Preset
import tb.p_2

/**
 * Provides the browser presets taken from the browser remote config.
 */
class BrowserPresetsProvider(
    private val remoteConfigRepository: RemoteConfigSource,
    private val schedulerProvider: SchedulerProvider,
) {

    /**
     * Emits the preset list of each browser config the remote config source delivers, one list per
     * config.
     */
    fun observePresets(): p_2<List<Preset>> {
        return remoteConfigRepository.getBrowserConfig()
            .t { browserConfig -> extractPresets(browserConfig) }
            .E(schedulerProvider.io2())
            .w(schedulerProvider.ui())
    }

    /**
     * No filtering or sorting; an empty preset list passes through as empty.
     */
    private fun extractPresets(browserConfig: BrowserRemoteConfig): List<Preset> {
        return browserConfig.presets
    }
}
