package api

import host.mate.vpn.data.entities.server.Cluster
import host.mate.vpn.data.entities.server.Server
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface ServersApi {
    @GET("servers")
    fun getServers(@Query("lang") lang: String, @Query("listType") listType: Int): Single<List<Server>>

    /** 403 when the server is premium and the user has no subscription. */
    @GET("servers/{id}/cluster")
    fun getCluster(
        @Path("id") id: String,
        @Query("protocol") vpnProtocol: String?,
        @Query("port") vpnPort: String?
    ): Single<Cluster>
}
