package servers

import host.mate.vpn.data.entities.server.Cluster
import host.mate.vpn.data.entities.server.Server
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

/**
 * The server list, the selected server and the clusters to connect to.
 */
interface ServersRepository {
    fun getAllServers(): Single<List<Server>>
    fun serverList(): Single<List<Server>>
    fun setServerListType(type: Int)
    fun getSelectedServer(): Single<Server>
    fun saveServer(server: Server, connect: Boolean): Completable
    /** Each saved server with the flag it was saved with. */
    fun subscribeSelectedServer(): Observable<Pair<Server, Boolean>>
    fun fetchCluster(id: String, vpnProtocol: String?, vpnPort: String?): Single<Cluster>
}
