package api

import host.mate.vpn.data.entities.user.DeviceInfo
import host.mate.vpn.data.entities.user.User
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.POST

interface UserApi {
    @POST("users")
    fun register(@Body deviceInfo: DeviceInfo): Single<User>
}
