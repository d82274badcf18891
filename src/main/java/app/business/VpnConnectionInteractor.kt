/*
 * Keeps a local copy of the VPN state, drives connect, reconnect and disconnect, and reports
 * server events to analytics. State comes in from VpnManager's stateFlow and from the connect
 * flow, passes through setState, and goes out through observeState. Selected-server emissions and
 * whitelist changes decide whether to connect, reconnect or disconnect. A connect fetches a
 * cluster for the server, fills in excluded routes and whitelisted packages, and hands the cluster
 * to VpnManager. The callbacks share selectedServer, connectedMillis and state, and each
 * long-lived subscription is passed to addTask.
 */
package app.business

import androidx.lifecycle.Lifecycle
import app.logging.LogHub
import app.remoteconfig.RemoteConfigSource
import app.scheduler.SchedulerProvider
import app.vpn.events.AnalyticsReporter
import host.mate.vpn.data.entities.VpnState
import host.mate.vpn.data.entities.server.Server
import host.mate.vpn.domain.interactors.CompositeInteractor
import java.util.concurrent.TimeUnit
import retrofit2.HttpException
import io.reactivex.rxjava3.subjects.PublishSubject
import servers.ServersRepository
import subscription.SubscriptionRepository
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import vpn.VpnManager
import whitelist.WhitelistRepository
import io.reactivex.rxjava3.core.Completable

class VpnConnectionInteractor(
    lifecycle: Lifecycle,
    private val vpnRepository: VpnManager,
    private val serversRepository: ServersRepository,
    private val whitelistRepository: WhitelistRepository,
    private val subscriptionRepository: SubscriptionRepository,
    private val remoteConfigRepository: RemoteConfigSource,
    private val analyticsRepository: AnalyticsReporter,
    private val schedulerProvider: SchedulerProvider,
) : CompositeInteractor(lifecycle) {

    // Cached for analytics only — not used for connecting.
    private var selectedServer: Server? = null
    /**
     * Set only while observeConnectedDuration is subscribed, and kept after that. It is truncated
     * to whole seconds when a disconnect is logged, so 65900 ms is reported as 65.
     */
    private var connectedMillis: Long = 0
    private var state = VpnState.DISCONNECTED

    /**
     * A PublishSubject replays nothing, so a new observeState subscriber sees only later changes
     * and must call getState for the current one.
     */
    private val vpnStateChanges = PublishSubject.create<VpnState>()

    /**
     * Syncing first gives the fields the manager's current state before any stream event. Because
     * state starts as DISCONNECTED, a manager that is already disconnected causes no emission.
     */
    init {
        setState(vpnRepository.state)
        addTask(
            vpnRepository.stateFlow().subscribe(::onVpnStateChanged)
        )
        addTask(
            whitelistRepository.whitelistChanges().subscribe(::onWhitelistChanged)
        )
        addTask(
            vpnRepository.statusFlow().subscribe(::onConnectionError)
        )
    }

    /**
     * Logs only when selectedServer is set, which happens after a successful buildConnectFlow.
     * States other than CONNECTED and DISCONNECTED are tracked but not logged.
     */
    private fun onVpnStateChanged(vpnState: VpnState) {
        LogHub.debug("vpn state changed to $vpnState")
        setState(vpnState)
        when (state) {
            VpnState.CONNECTED -> selectedServer?.let { analyticsRepository.logServerConnected(it) }
            VpnState.DISCONNECTED -> selectedServer?.let {
                analyticsRepository.logServerDisconnected(it, (connectedMillis / 1000).toInt())
            }
            else -> {
                // do nothing
            }
        }
    }

    /**
     * A whitelist change while connecting or connected causes a reconnect, because the package
     * list is read only when the cluster is built.
     */
    private fun onWhitelistChanged(w: Unit) {
        if (state != VpnState.DISCONNECTED) {
            reconnectVpn()
        }
    }

    private fun onConnectionError(error: String) {
        selectedServer?.let { analyticsRepository.logServerFailedConnection(it, error) }
    }

    /**
     * doOnSubscribe sets CONNECTING before any fetch. doAfterSuccess runs after success has passed
     * downstream, so the returned Completable completes before vpnRepository.connect is called.
     * CONNECTED is never set here and comes back through stateFlow.
     */
    fun buildConnectFlow(server: Server) : Completable {
        return Single.zip(
            remoteConfigRepository.excludedRoutesConfig.map { it.values },
            whitelistRepository.getWhitelistedPackages(),
            ::Pair
        )
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.io())
            .flatMap { (excludedRoutes, whitelistPackages) ->
                serversRepository.fetchCluster(
                    id = server.id,
                    vpnProtocol = server.protocolSettings?.vpnProtocol,
                    vpnPort = server.protocolSettings?.vpnPortProtocol
                ).map { cluster ->
                    cluster.apply {
                        name = server.name
                        this.excludedRoutes = excludedRoutes.toTypedArray()
                        this.whitelistPackages = whitelistPackages.toTypedArray()
                    }
                }
            }
            .observeOn(schedulerProvider.mainThread())
            .doOnSuccess { cluster ->
                // Cached only for analytics; connection uses the full cluster built above.
                selectedServer = server
            }
            .doAfterSuccess { cluster -> vpnRepository.connect(cluster) }
            .ignoreElement()
            .doOnSubscribe { setState(VpnState.CONNECTING) }
            .doOnError {
                // A HttpException whose code() is 403 also drops the cached subscription. Every error, whatever
                // its type, ends in DISCONNECTED.
                if (it is HttpException && it.code() == 403) {
                    LogHub.debug("cluster is forbidden, invalidate subscription")
                    subscriptionRepository.clearCachedSubscription()
                }
                setState(VpnState.DISCONNECTED)
            }
    }

    fun disconnectFlow() = Completable.fromAction {
        vpnRepository.disconnect()
    }

    fun serverStream(): Single<Server> = serversRepository.getSelectedServer()
        .doAfterSuccess { selectedServer ->
            analyticsRepository.setCurrentSelectedServer(selectedServer)
        }
        .subscribeOn(schedulerProvider.io())
        .observeOn(schedulerProvider.mainThread())


    fun getState(): VpnState {
        return state
    }

    fun getTraffic() = vpnRepository.traffic

    /**
     * A denial undoes the CONNECTING set by buildConnectFlow. A grant only marks the VPN as
     * configured and leaves state alone.
     */
    fun onVpnPermissionsReceived(granted: Boolean) {
        LogHub.debug("onVpnPermissionsReceived: $granted")
        if (granted) analyticsRepository.setVpnConfigured() else setState(VpnState.DISCONNECTED)
    }

    /**
     * Each item destructures to the server and a subscribed flag. doAfterNext runs after
     * downstream delivery, so the subscriber receives the server first, then the connect choice
     * runs, then setCurrentSelectedServer is called. For example, CONNECTED and not subscribed
     * leads to a disconnect, while DISCONNECTED and not subscribed does nothing.
     */
    fun observeSelectedServer(): Observable<Server> {
        return serversRepository.subscribeSelectedServer()
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())
            .doAfterNext { (server) ->
                analyticsRepository.setCurrentSelectedServer(server)
            }
            .doAfterNext { (server, isSubscribed) ->
                when (state) {
                    VpnState.DISCONNECTED -> {
                        if (isSubscribed)
                            connect()
                    }
                    else -> {
                        if (isSubscribed)
                            reconnectVpn()
                        else
                            disconnect()
                    }
                }
            }
            .map { (server) -> server }
    }

    /**
     * Repeated states are dropped and each change is shifted by 500 ms. CONNECTING followed 100 ms
     * later by CONNECTED still yields both, each 500 ms late.
     */
    fun observeState() = vpnStateChanges.distinctUntilChanged()
        .delay(500, TimeUnit.MILLISECONDS)
        .subscribeOn(schedulerProvider.io())
        .observeOn(schedulerProvider.mainThread())

    fun observeTraffic() = vpnRepository.trafficFlow()
        .subscribeOn(schedulerProvider.io())
        .observeOn(schedulerProvider.mainThread())

    fun observeConnectedDuration(): Observable<Long> {
        return vpnRepository.durationFlow()
            .doOnNext { connectedMillis = it }
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())
    }

    /**
     * Waits 400 ms, then loads the selected server and runs buildConnectFlow. That flow's
     * doOnError already sets DISCONNECTED, so onConnectError has nothing left to do.
     */
    private fun connect() {
        addTask(
            Completable.complete()
                .delay(400, TimeUnit.MILLISECONDS)
                .andThen(
                    serverStream()
                        .flatMapCompletable { buildConnectFlow(it) }
                )
                .subscribe(::onConnectComplete, ::onConnectError)
        )
    }

    private fun disconnect() {
        addTask(
            Completable.complete()
                .delay(400, TimeUnit.MILLISECONDS)
                .andThen(
                    disconnectFlow()
                )
                .subscribe(::onDisconnectComplete, ::onDisconnectError)
        )
    }

    /**
     * The sequence is a 400 ms wait, a disconnect call, a 1000 ms wait, then a fresh server load
     * and connect, so connecting starts about 1.4 s after the request.
     */
    private fun reconnectVpn() {
        addTask(
            Completable.complete()
                .delay(400, TimeUnit.MILLISECONDS)
                .andThen(disconnectFlow())
                .delay(1000, TimeUnit.MILLISECONDS)
                .andThen(
                    serverStream()
                        .flatMapCompletable { buildConnectFlow(it) }
                )
                .subscribe(::onReconnectComplete, ::onReconnectError)
        )
    }

    private fun onConnectComplete() {}

    /**
     * Passing an error consumer keeps RxJava from routing failures to its global error handler.
     */
    private fun onConnectError(e: Throwable) {}

    private fun onDisconnectComplete() {}

    private fun onDisconnectError(e: Throwable) {}

    private fun onReconnectComplete() {}

    private fun onReconnectError(e: Throwable) {}

    /**
     * Emits only on a real change, so a CONNECTING from stateFlow after buildConnectFlow has
     * already set CONNECTING reaches no observer.
     */
    private fun setState(vpnState: VpnState) {
        if (state != vpnState) {
            state = vpnState
            vpnStateChanges.onNext(vpnState)
        }
    }
}
