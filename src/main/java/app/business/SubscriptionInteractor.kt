/*
 * Drives the subscription purchase flow over billing, the server-side subscription repository,
 * remote config and analytics. Construction starts two long-lived pipelines: each purchase from
 * billing is verified with the server, and each selected sku has its details fetched and stored in
 * selectedSkuDetails. observeBillingErrors reads that stored value to attach cancellations to the
 * right product. Product lists come from remote config, with billing sku details merged into the
 * same mutable Product objects. Background subscriptions go through addTask, so their lifetime
 * follows the Lifecycle given to CompositeInteractor.
 */
package app.business

import androidx.lifecycle.Lifecycle
import app.remoteconfig.RemoteConfigSource
import app.scheduler.SchedulerProvider
import app.device.DeviceInfoProvider
import app.vpn.events.AnalyticsReporter
import attribution.ConversionSource
import billing.BillingDataSource
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import host.mate.vpn.data.entities.Optional
import host.mate.vpn.data.entities.billing.BillingError
import host.mate.vpn.data.entities.billing.CancelledByUser
import host.mate.vpn.data.entities.billing.ExistingPurchase
import host.mate.vpn.data.entities.firebase.Product
import host.mate.vpn.data.entities.firebase.toPeriod
import host.mate.vpn.data.entities.subscription.Subscription
import host.mate.vpn.domain.interactors.CompositeInteractor
import io.reactivex.rxjava3.subjects.PublishSubject
import subscription.SubscriptionRepository
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import java.util.concurrent.TimeUnit
import com.google.gson.JsonParser
import io.reactivex.rxjava3.core.Completable
import timber.log.Timber

class SubscriptionInteractor(
    lifecycle: Lifecycle,
    private val billingRepository: BillingDataSource,
    private val subscriptionRepository: SubscriptionRepository,
    private val remoteConfigRepository: RemoteConfigSource,
    private val appsflyerRepository: ConversionSource,
    private val deviceInfoRepository: DeviceInfoProvider,
    private val analyticsRepository: AnalyticsReporter,
    private val schedulerProvider: SchedulerProvider,
) : CompositeInteractor(lifecycle) {

    /**
     * A hot subject: skus sent before startSubscriptionQuery subscribes would be lost, and init
     * subscribes during construction.
     */
    private val skuSubject = PublishSubject.create<String>()

    /**
     * Stays null until the first selected sku's details arrive; while it is null,
     * observeBillingErrors logs no cancellations.
     */
    private var selectedSkuDetails: SkuDetails? = null

    init {
        // Both pipelines are subscribed in the constructor, after the fields above are
        // initialised, so purchases and selectSku calls are handled from the start.
        subscribeToPurchases()
        startSubscriptionQuery()
    }

    /**
     * Method registers every purchase from the billing repository on the server
     */
    private fun subscribeToPurchases() {
        // Each emitted purchase starts its own registration chain, independent of the others.
        billingRepository.purchases.subscribe { purchase ->
            registerPurchaseToServer(purchase)
        }.let(::addTask)
    }

    /**
     * Method observes subscription updates from [SubscriptionRepository]
     */
    fun observeSubscription(): Observable<Optional<Subscription>> {
        return subscriptionRepository.subscriptionUpdates().doAfterNext {
            // A present value marks the user as subscribed; with no subscription, the status is
            // reported as an empty string.
            analyticsRepository.setUserType(it.value != null)
            analyticsRepository.setPurchaseStatus(it.value?.status.orEmpty())
        }
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())
    }


    /**
     * Method returns current subscription
     */
    fun getSubscription(): Single<Optional<Subscription>> {
        return subscriptionRepository.loadCachedSubscription()
            .doAfterSuccess { Timber.d("subscription: ${it.value}") }
            .doAfterSuccess {
                // This runs the same analytics update as observeSubscription, but for the single
                // cached read.
                analyticsRepository.setUserType(it.value != null)
                analyticsRepository.setPurchaseStatus(it.value?.status.orEmpty())
            }
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())
    }

    /**
     * Method returns subscription registered for the existing purchase, if there is one
     */
    fun getPurchasedSubscription(): Single<Optional<Subscription>> {
        // Only an ExistingPurchase is verified with the server; any other purchase info yields an
        // empty Optional without a server call.
        return billingRepository.purchaseInfo.flatMap { purchaseInfo ->
            when (purchaseInfo) {
                is ExistingPurchase -> registerPurchase(purchaseInfo.purchase).map { Optional(it) }
                else -> Single.just(Optional<Subscription>(null))
            }
        }
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())
    }

    /**
     * Method restores user's subscription state
     */
    fun restoreSubscriptions(): Completable {
        // The fetched subscription is discarded, so callers only learn whether the fetch completed
        // or failed.
        return subscriptionRepository.fetchSubscription()
            .ignoreElement()
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())
    }

    /**
     * Method returns products for UI
     */
    fun getProducts(): Single<List<Product>> {
        return remoteConfigRepository.subscriptionConfig
            .map { subscriptionConfig ->
                // If backend don't specifies default product - select first product
                val subscriptionProducts = subscriptionConfig.products
                // With products A and B and default identifier "B", B is flagged; with "X", A is
                // flagged; with no products, nothing is flagged. Other products' flags are not
                // cleared here.
                val defaultProduct =
                    subscriptionProducts.find { it.identifier == subscriptionConfig.defaultProductIdentifier }
                if (defaultProduct != null) defaultProduct.selectedByDefault = true
                else subscriptionProducts.firstOrNull()?.selectedByDefault = true

                return@map subscriptionProducts
            }
            .flatMap { subscriptionProducts ->
                val skuList = subscriptionProducts.map { it.sku }

                // A single billing query covers all skus; a product whose sku has no matching
                // details keeps its remote-config values.
                return@flatMap billingRepository.getSkuDetailsList(skuList)
                    .map { skuDetails ->
                        subscriptionProducts.forEach { subscriptionProduct ->
                            val skuDetail =
                                skuDetails.find { it.sku == subscriptionProduct.sku }
                            if (skuDetail != null) subscriptionProduct.applySkuDetails(
                                skuDetail
                            )
                        }
                        return@map subscriptionProducts
                    }
            }
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())
    }

    /**
     * Method returns default product needed to show by default
     */
    fun getDefaultProduct(): Single<Product> {
        return remoteConfigRepository.subscriptionConfig
            .map { subscriptionConfig ->
                // As in getProducts, an identifier that matches no product falls back to the first one.
                subscriptionConfig.products
                    .find { it.identifier == subscriptionConfig.defaultProductIdentifier }
                    ?: subscriptionConfig.products.first()
            }
            .flatMap { product ->
                return@flatMap billingRepository.getSkuDetailsList(listOf(product.sku))
                    .map { skuDetails ->
                        val skuDetail = skuDetails.find { it.sku == product.sku }
                        if (skuDetail != null) product.applySkuDetails(skuDetail)
                        return@map product
                    }
            }
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())
    }

    /**
     * Method selects product by sku
     */
    fun selectSku(sku: String) {
        // The sku only counts after passing the throttle in startSubscriptionQuery.
        skuSubject.onNext(sku)
    }

    /**
     * Method emits billing errors
     */
    fun observeBillingErrors(): Observable<BillingError> {
        return billingRepository
            .billingStatus
            .doOnNext { status ->
                val selectedSkuDetails = this.selectedSkuDetails
                    ?: return@doOnNext
                // CancelledByUser is logged with a fixed reason, while a BillingError is logged
                // only when it belongs to a purchase. Both are logged against the last selected
                // sku.
                when (status) {
                    is CancelledByUser -> analyticsRepository.logPurchaseCancelled(
                        selectedSkuDetails,
                        "cancelled by user"
                    )
                    is BillingError -> if (status.isPurchase)
                        analyticsRepository.logPurchaseCancelled(
                            selectedSkuDetails,
                            status.message
                        )
                    else -> {}
                }
            }
            .filter { it is BillingError }
            .map { it as BillingError }
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())
    }


    /**
     * Method returns if user has active subscription or doesn't
     */
    fun hasActiveSubscription(): Single<Boolean> {
        // Any non-empty Optional counts, whatever its status, and the analytics side effects of
        // getSubscription run as well.
        return getSubscription().map { it.isNotEmpty() }
    }


    // Private
    //------------------------------------------------------------------------------

    // Remembers and reports the details of the selected sku
    private fun startSubscriptionQuery() {
        skuSubject
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .flatMap { sku ->
                return@flatMap billingRepository.getSkuDetails2(sku)
                    .toObservable()
                    .doAfterNext { skuDetails ->
                        this.selectedSkuDetails = skuDetails
                        analyticsRepository.logPurchaseIntended(skuDetails)
                    }
            }
            .ignoreElements()
            .subscribe({ /* ignore */ }, { /* ignore */ })
            .let(::addTask)
    }

    private fun registerPurchase(purchase: Purchase): Single<Subscription> {
        // A malformed originalJson makes the Single fail before verifyReceipt is called; after a
        // successful verification, purchase analytics are started separately.
        return Single.just(purchase)
            .map { JsonParser.parseString(it.originalJson).asJsonObject }
            .flatMap { json -> subscriptionRepository.verifyReceipt(json) }
            .doAfterSuccess { onSkusPurchased(purchase.skus) }
    }

    private fun registerPurchaseToServer(purchase: Purchase) {
        // getPurchaseFlow must complete before the subscription is passed on; any error in the
        // chain is only logged.
        registerPurchase(purchase)
            .flatMap { subscription ->
                billingRepository.getPurchaseFlow(purchase.purchaseToken)
                    .andThen(Single.just(subscription))
            }
            .subscribe({}, { Timber.e(it) })
            .let(::addTask)
    }

    private fun onSkusPurchased(skuList: List<String>) {
        billingRepository
            .getSkuDetailsList(skuList)
            .map { it.first() }
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())
            .subscribe({
                analyticsRepository.logPurchased(it)
            }) { /* ignore */ }
            .let(::addTask)
    }

    private fun Product.applySkuDetails(skuDetails: SkuDetails) {
        // The title is cut at the first "(" and trimmed, so "Premium (App)" becomes "Premium"; a
        // title without "(" is only trimmed.
        title = skuDetails.title.substringBefore("(").trim()
        description = skuDetails.description
        price = skuDetails.price
        trialPeriod = skuDetails.freeTrialPeriod.toPeriod()
        subscriptionPeriod = skuDetails.subscriptionPeriod.toPeriod()
    }
}
