/*
 * Gives the VPN status screen its background tasks: fetching IP details and handing them to
 * analytics, loading the business-flow remote config, a main-thread delay, and a stream of network
 * changes that arrive while the VPN is disconnected. Each source is subscribed on the io
 * scheduler, or a timer on the computation one, and results come back on the main thread.
 */
package app.business

import app.remoteconfig.RemoteConfigSource
import app.ifconfig.IfConfigSource
import app.scheduler.SchedulerProvider
import app.vpn.events.AnalyticsReporter
import vpn.VpnManager
import host.mate.vpn.data.entities.IfConfig
import host.mate.vpn.data.entities.VpnState
import host.mate.vpn.data.entities.firebase.BusinessFlowRemoteConfig
import network.connectivity.ConnectivityMonitor
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import java.util.concurrent.TimeUnit

class VpnStatusFlow(
    private val vpnRepository: VpnManager,
    private val connectionRepository: ConnectivityMonitor,
    private val ifConfigRepository: IfConfigSource,
    private val remoteConfigRepository: RemoteConfigSource,
    private val analyticsRepository: AnalyticsReporter,
    private val schedulerProvider: SchedulerProvider
) {
    fun observeIfConfig(): Completable {

        // The fetched config is passed to analytics and then dropped, so callers only learn of
        // success or failure.
        return ifConfigRepository.fetchIfConfig()
            .doOnSuccess(::logIfConfig)
            .ignoreElement()
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())
    }

    fun fetchRemoteConfig(): Single<BusinessFlowRemoteConfig> {
        return remoteConfigRepository.businessFlowConfig
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())
    }

    fun scheduleDelay(millis: Long): Completable {
        return if (millis <= 0) Completable.complete() else Completable.timer(
            millis,
            TimeUnit.MILLISECONDS,
            schedulerProvider.computation()
        ).observeOn(schedulerProvider.mainThread())
    }

    fun observeDisconnection(): Observable<Unit> {
        return connectionRepository.observeNetworkType()
            .map { Unit }
            .filter { vpnRepository.state == VpnState.DISCONNECTED }
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())
    }

    private fun logIfConfig(ipInfo: IfConfig) {
        analyticsRepository.setIfConfig(ipInfo)
    }
}
