/*
 * Fetches servers from the API and caches the last result; serverList and getSelectedServer read
 * that cache, and saveServer stores an id and notifies subscribers.
 */
package servers

import api.ApiFactory
import app.prefs.ServerPreference
import host.mate.vpn.data.entities.server.Cluster
import host.mate.vpn.data.entities.server.Server
import host.mate.vpn.data.entities.server.ServerListType
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * Servers from the API in the given language; the list is kept once loaded. The selected server is
 * the one saved last, else the first free one.
 */
class LocationRepository(
    private val apiFactory: ApiFactory,
    private val serverPreference: ServerPreference,
    private val lang: String,
) : ServersRepository {

    /**
     * A PublishSubject keeps nothing, so subscribers see only saves made after they subscribe.
     */
    private val selectedServer = PublishSubject.create<Pair<Server, Boolean>>()

    @Volatile
    private var serverListType = ServerListType.FEW_FREE_SERVERS

    /**
     * Null until a fetch succeeds; a failed fetch leaves it as it was.
     */
    @Volatile
    private var servers: List<Server>? = null

    override fun getAllServers(): Single<List<Server>> =
        Single.defer { apiFactory.serversApi().getServers(lang, serverListType) }
            .doOnSuccess { servers = it }

    /**
     * Deferred so the cache is checked at subscription; two subscriptions before the first result
     * both call the API.
     */
    override fun serverList(): Single<List<Server>> =
        Single.defer { servers?.let { Single.just(it) } ?: getAllServers() }

    override fun setServerListType(type: Int) {
        // Used by the next fetch only; an already cached list is kept.
        serverListType = type
    }

    /**
     * An empty list makes first() throw, so the Single fails.
     */
    override fun getSelectedServer(): Single<Server> = serverList().map { list ->
        list.firstOrNull { it.id == serverPreference.getSelectedServerId() }
            ?: list.firstOrNull { it.isFree() }
            ?: list.first()
    }

    /**
     * Nothing runs until subscribed.
     */
    override fun saveServer(server: Server, connect: Boolean): Completable = Completable.fromAction {
        serverPreference.setSelectedServerId(server.id)
        selectedServer.onNext(server to connect)
    }

    override fun subscribeSelectedServer(): Observable<Pair<Server, Boolean>> = selectedServer

    override fun fetchCluster(id: String, vpnProtocol: String?, vpnPort: String?): Single<Cluster> =
        Single.defer { apiFactory.serversApi().getCluster(id, vpnProtocol, vpnPort) }
}
