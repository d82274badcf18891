/*
 * Keeps one in-memory copy of the subscription from the API and broadcasts changes through a
 * subject. fetchSubscription, verifyReceipt and clearCachedSubscription update the cache and emit,
 * while loadCachedSubscription only fills the cache. A null cache means nothing is loaded yet; a
 * wrapped null means the subscription is known to be empty.
 */
package subscription

import api.ApiFactory
import com.google.gson.JsonObject
import host.mate.vpn.data.entities.Optional
import host.mate.vpn.data.entities.subscription.Subscription
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

class SubscriptionRepositoryImpl(
    private val apiFactory: ApiFactory,
) : SubscriptionRepository {

    /**
     * PublishSubject replays nothing, so subscribers only see changes made after they subscribe.
     */
    private val subject: PublishSubject<Optional<Subscription>> =
        PublishSubject.create()

    private var cachedSubscription: Optional<Subscription>? = null

    override fun fetchSubscription(): Single<Subscription> {
        return apiFactory.subscriptionApi().fetchSubscription()
            .doAfterSuccess(::onSubscriptionFetched)
    }

    override fun loadCachedSubscription(): Single<Optional<Subscription>> {
        // The cache is checked when this method is called, not when the Single is subscribed. A
        // failed request becomes an empty value that is cached, so later calls return empty
        // without a request until another method replaces it.
        return cachedSubscription
            ?.let { Single.just(it) }
            ?: apiFactory.subscriptionApi().getSubscription()
                .map { it.toOptional() }
                .onErrorReturn { it.errorToEmptyOptional() }
                .doAfterSuccess(::cacheOptional)
    }

    override fun verifyReceipt(receipt: JsonObject): Single<Subscription> {
        return apiFactory.subscriptionApi()
            .verifyReceipt(receipt)
            .doAfterSuccess(::onReceiptVerified)
    }

    override fun subscriptionUpdates(): Observable<Optional<Subscription>> = subject

    private fun onSubscriptionFetched(sub: Subscription) {
        Optional(sub).apply {
            cachedSubscription = this
            subject.onNext(this)
        }
    }

    private fun onReceiptVerified(sub: Subscription) {
        Optional(sub).apply {
            cachedSubscription = this
            subject.onNext(this)
        }
    }

    private fun Subscription.toOptional(): Optional<Subscription> = Optional(this)

    private fun Throwable.errorToEmptyOptional(): Optional<Subscription> = Optional(null)

    private fun cacheOptional(optional: Optional<Subscription>) {
        cachedSubscription = optional
    }

    override fun clearCachedSubscription() {
        // Stores an empty value rather than null, so loadCachedSubscription then returns empty
        // without calling the API.
        Optional<Subscription>(null).apply {
            cachedSubscription = this
            subject.onNext(this)
        }
    }
}
