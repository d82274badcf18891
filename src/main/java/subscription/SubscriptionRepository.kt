/*
 * Contract for fetching, caching and clearing the subscription, verifying purchase receipts and
 * pushing changes to observers.
 */
package subscription

import com.google.gson.JsonObject
import host.mate.vpn.data.entities.Optional
import host.mate.vpn.data.entities.subscription.Subscription
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

interface SubscriptionRepository {
    fun fetchSubscription(): Single<Subscription>

    /**
     * The result is wrapped, so an empty value can stand for no subscription.
     */
    fun loadCachedSubscription(): Single<Optional<Subscription>>

    /**
     * Emits subscription updates
     */
    fun subscriptionUpdates(): Observable<Optional<Subscription>>
    fun clearCachedSubscription()

    fun verifyReceipt(receipt: JsonObject): Single<Subscription>
}
