/*
 * Reads the browser remote config and returns just its preset list, delivered on the main-thread
 * scheduler.
 */
package app.business

import app.remoteconfig.RemoteConfigSource
import app.scheduler.SchedulerProvider
import host.mate.vpn.data.entities.firebase.BrowserRemoteConfig
import host.mate.vpn.data.entities.firebase.Preset
import io.reactivex.rxjava3.core.Single

/**
 * Provides the browser presets taken from the browser remote config.
 */
class BrowserPresetsProvider(
    private val remoteConfigRepository: RemoteConfigSource,
    private val schedulerProvider: SchedulerProvider,
) {

    /**
     * Subscription to the config Single happens on the io scheduler, and its result or error is
     * then delivered on the main thread.
     */
    fun observePresets(): Single<List<Preset>> {
        return remoteConfigRepository.browserConfig
            .map { browserConfig -> extractPresets(browserConfig) }
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())
    }

    /**
     * The list is returned as the config holds it, with no filtering or sorting.
     */
    private fun extractPresets(browserConfig: BrowserRemoteConfig): List<Preset> {
        return browserConfig.presets
    }
}
