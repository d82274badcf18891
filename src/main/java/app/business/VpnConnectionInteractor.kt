package app.business

import androidx.lifecycle.Lifecycle
import app.logging.LogHub
import app.remoteconfig.RemoteConfigSource
import app.scheduler.SchedulerProvider
import app.vpn.events.VpnEventListener
import host.mate.vpn.data.entities.VpnState
import host.mate.vpn.data.entities.server.Server
import host.mate.vpn.domain.interactors.CompositeInteractor
import java.util.concurrent.TimeUnit
import je.j_2
import sc.b_2
import servers.ServersRepository
import subscription.SubscriptionRepository
import tb.l_2
import tb.p_2
import vpn.VpnManager
import whitelist.WhitelistRepository

class VpnConnectionInteractor(
    lifecycle: Lifecycle,
    private val vpnRepository: VpnManager,
    private val serversRepository: ServersRepository,
    private val whitelistRepository: WhitelistRepository,
    private val subscriptionRepository: SubscriptionRepository,
    private val remoteConfigRepository: RemoteConfigSource,
    private val analyticsRepository: VpnEventListener,
    private val schedulerProvider: SchedulerProvider,
) : CompositeInteractor(lifecycle) {

    // Cached for analytics only — not used for connecting.
    private var selectedServer: Server? = null
    /**
     * Last value seen on the duration stream. It is updated only while observeConnectedDuration is
     * subscribed and stays 0 until then.
     */
    private var connectedMillis: Long = 0
    private var state = VpnState.DISCONNECTED

    private val subscriptionChangeVpnState = b_2.T<VpnState>()

    init {
        // Seeds state from the manager before the subscriptions below. Because setState emits only
        // on change, nothing is emitted if both are DISCONNECTED.
        setState(vpnRepository.getState())
        addTask(
            vpnRepository.subscribeChangeVpnState().J(::onVpnStateChanged)
        )
        addTask(
            whitelistRepository.subscribeWhitelistChanges().J(::onWhitelistChanged)
        )
        addTask(
            vpnRepository.subscribeVpnErrors().J(::onConnectionError)
        )
    }

    /**
     * The branch reads state after setState, so it sees the new value.
     */
    private fun onVpnStateChanged(vpnState: VpnState) {
        LogHub.debug("vpn state changed to $vpnState")
        setState(vpnState)
        when (state) {
            VpnState.CONNECTED -> selectedServer?.let { analyticsRepository.onServerFavorited(it) }
            VpnState.DISCONNECTED -> selectedServer?.let {
                // Reported in whole seconds, truncated: 61999 ms becomes 61.
                analyticsRepository.onServerPinged(it, (connectedMillis / 1000).toInt())
            }
            else -> {
                // do nothing
            }
        }
    }

    /**
     * An active or connecting session is rebuilt so the new package list reaches the cluster. When
     * disconnected, the next buildConnectFlow reads the list anyway.
     */
    private fun onWhitelistChanged(w: Unit) {
        if (state != VpnState.DISCONNECTED) {
            reconnectVpn()
        }
    }

    private fun onConnectionError(error: String) {
        selectedServer?.let { analyticsRepository.onServerError(it, error) }
    }

    /**
     * Combines excluded routes and whitelisted packages, fetches the cluster for the server's id,
     * protocol and port, then overwrites its name and both lists before connecting.
     */
    fun buildConnectFlow(server: Server) : tb.b_2 {
        return p_2.J(
            remoteConfigRepository.getExcludedRoutesConfig().t { it.values },
            whitelistRepository.getWhitelistedPackages(),
            ::Pair
        )
            .E(schedulerProvider.io2())
            .w(schedulerProvider.io2())
            .o { (excludedRoutes, whitelistPackages) ->
                serversRepository.fetchCluster(
                    id = server.id,
                    vpnProtocol = server.protocolSettings?.vpnProtocol,
                    vpnPort = server.protocolSettings?.vpnPortProtocol
                ).t { cluster ->
                    cluster.apply {
                        // toTypedArray builds new arrays, so later changes to the source lists do
                        // not reach the cluster.
                        name = server.name
                        this.excludedRoutes = excludedRoutes.toTypedArray()
                        this.whitelistPackages = whitelistPackages.toTypedArray()
                    }
                }
            }
            .w(schedulerProvider.ui())
            .k { cluster ->
                // Cached only for analytics; connection uses the full cluster built above.
                selectedServer = server
            }
            .h { cluster -> vpnRepository.connect(cluster) }
            .r()
            .n { setState(VpnState.CONNECTING) }
            .l {
                // A j_2 whose a() is 403 also drops the cached subscription. Every error, whatever
                // its type, ends in DISCONNECTED.
                if (it is j_2 && it.a() == 403) {
                    LogHub.debug("cluster is forbidden, invalidate subscription")
                    subscriptionRepository.clearCachedSubscription()
                }
                setState(VpnState.DISCONNECTED)
            }
    }

    fun disconnectFlow() = tb.b_2.o {
        vpnRepository.disconnect()
    }

    fun serverStream(): p_2<Server> = serversRepository.getSelectedServer()
        .h { selectedServer ->
            analyticsRepository.onServerSelected(selectedServer)
        }
        .E(schedulerProvider.io2())
        .w(schedulerProvider.ui())


    fun getState(): VpnState {
        return state
    }

    fun getTraffic() = vpnRepository.getTraffic()

    /**
     * Granting only reports analytics and leaves state unchanged. Denial resets to DISCONNECTED so
     * CONNECTING does not linger.
     */
    fun onVpnPermissionsReceived(granted: Boolean) {
        LogHub.debug("onVpnPermissionsReceived: $granted")
        if (granted) analyticsRepository.onStop() else setState(VpnState.DISCONNECTED)
    }

    fun observeSelectedServer(): l_2<Server> {
        return serversRepository.subscribeSelectedServer()
            .N(schedulerProvider.io2())
            .E(schedulerProvider.ui())
            .k { (server) ->
                analyticsRepository.onServerSelected(server)
            }
            .k { (server, isSubscribed) ->
                when (state) {
                    // Disconnected and subscribed triggers a connect. Disconnected and
                    // unsubscribed does nothing. Otherwise a subscribed user reconnects to the new
                    // server and an unsubscribed one is disconnected.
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
            .D { (server) -> server }
    }

    /**
     * Fed only by setState, so the same state never arrives twice in a row.
     */
    fun observeState() = subscriptionChangeVpnState.i()
        .g(500, TimeUnit.MILLISECONDS)
        .N(schedulerProvider.io2())
        .E(schedulerProvider.ui())

    fun observeTraffic() = vpnRepository.subscribeChangeTraffic()
        .N(schedulerProvider.io2())
        .E(schedulerProvider.ui())

    fun observeConnectedDuration(): l_2<Long> {
        return vpnRepository.subscribeVpnDuration()
            .n { connectedMillis = it }
            .N(schedulerProvider.io2())
            .E(schedulerProvider.ui())
    }

    private fun connect() {
        addTask(
            tb.b_2.e()
                .h(400, TimeUnit.MILLISECONDS)
                .c(
                    serverStream()
                        .p { buildConnectFlow(it) }
                )
                .u(::onConnectComplete, ::onConnectError)
        )
    }

    private fun disconnect() {
        addTask(
            tb.b_2.e()
                .h(400, TimeUnit.MILLISECONDS)
                .c(
                    disconnectFlow()
                )
                .u(::onDisconnectComplete, ::onDisconnectError)
        )
    }

    /**
     * disconnectFlow is chained before the connect flow, so the old session is torn down before
     * the new cluster is built.
     */
    private fun reconnectVpn() {
        addTask(
            tb.b_2.e()
                .h(400, TimeUnit.MILLISECONDS)
                .c(disconnectFlow())
                .h(1000, TimeUnit.MILLISECONDS)
                .c(
                    serverStream()
                        .p { buildConnectFlow(it) }
                )
                .u(::onReconnectComplete, ::onReconnectError)
        )
    }

    private fun onConnectComplete() {}

    private fun onConnectError(e: Throwable) {}

    private fun onDisconnectComplete() {}

    private fun onDisconnectError(e: Throwable) {}

    private fun onReconnectComplete() {}

    private fun onReconnectError(e: Throwable) {}

    /**
     * Only real changes are stored and emitted.
     */
    private fun setState(vpnState: VpnState) {
        if (state != vpnState) {
            state = vpnState
            subscriptionChangeVpnState.f(vpnState)
        }
    }
}
