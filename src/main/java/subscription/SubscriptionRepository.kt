package subscription

import json.n_2
import host.mate.vpn.data.entities.Optional
import host.mate.vpn.data.entities.subscription.Subscription
import tb.Observable
import tb.Single

interface SubscriptionRepository {
    fun fetchSubscription(): Single<Subscription>

    /**
     * An empty Optional means no subscription, including when the request failed.
     */
    fun loadCachedSubscription(): Single<Optional<Subscription>>

    /**
     * Emits subscription updates
     */
    fun subscriptionUpdates(): Observable<Optional<Subscription>>
    /**
     * Leaves an empty value cached rather than none.
     */
    fun clearCachedSubscription()

    fun verifyReceipt(receipt: n_2): Single<Subscription>
}
