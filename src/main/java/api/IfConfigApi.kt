package api

import host.mate.vpn.data.entities.IfConfig
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET

interface IfConfigApi {
    @GET("ifconfig")
    fun fetchIfConfig(): Single<IfConfig>
}
