package api

import com.google.gson.JsonObject
import host.mate.vpn.data.entities.subscription.Subscription
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface SubscriptionApi {
    /** The user's subscription; 404 when there is none. */
    @GET("subscription")
    fun getSubscription(): Single<Subscription>

    /** Restores the user's subscription; 403 when it has expired. */
    @GET("subscription/restore")
    fun fetchSubscription(): Single<Subscription>

    /** Registers a Play purchase (its original JSON) as the user's subscription. */
    @POST("subscription/verify")
    fun verifyReceipt(@Body receipt: JsonObject): Single<Subscription>
}
