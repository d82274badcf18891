package app.auth.api

import host.mate.vpn.data.entities.user.AccessToken
import io.reactivex.rxjava3.core.Single
import retrofit2.http.POST
import retrofit2.http.Path

interface RefreshTokenApi {
    @POST("users/{userId}/token")
    fun refreshToken(@Path("userId") userId: String): Single<AccessToken>
}
