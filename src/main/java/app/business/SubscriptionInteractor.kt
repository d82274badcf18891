package app.business

import androidx.lifecycle.h_2
import app.remoteconfig.RemoteConfigSource
import app.scheduler.SchedulerProvider
import app.device.DeviceInfoProvider
import app.vpn.events.VpnEventListener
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
import sc.b_2
import subscription.SubscriptionRepository
import tb.l_2
import tb.p_2
import java.util.concurrent.TimeUnit

/**
 * Ties store purchases, the server-side subscription and remote-config products together; work
 * that starts in init is added to this interactor's composite.
 */
class SubscriptionInteractor(
    lifecycle: h_2,
    private val billingRepository: BillingDataSource,
    private val subscriptionRepository: SubscriptionRepository,
    private val remoteConfigRepository: RemoteConfigSource,
    private val appsflyerRepository: ConversionSource,
    private val deviceInfoRepository: DeviceInfoProvider,
    private val analyticsRepository: VpnEventListener,
    private val schedulerProvider: SchedulerProvider,
) : CompositeInteractor(lifecycle) {

    private val skuSubject = b_2.T<String>()

    /**
     * Null until details for some selected sku have been fetched; until then billing statuses are
     * not reported to analytics.
     */
    private var selectedSkuDetails: SkuDetails? = null

    /**
     * Purchase registration and sku tracking start at construction, so purchases emitted before
     * any UI call are still sent to the server.
     */
    init {
        subscribeToPurchases()
        startSubscriptionQuery()
    }

    /**
     * Method registers every purchase from the billing repository on the server
     */
    private fun subscribeToPurchases() {
        billingRepository.subscribePurchases().J { purchase ->
            registerPurchaseToServer(purchase)
        }.add()
    }

    /**
     * Method observes subscription updates from [SubscriptionRepository]
     */
    fun observeSubscription(): l_2<Optional<Subscription>> {
        return subscriptionRepository.subscriptionUpdates().k {
            analyticsRepository.onToggleChanged(it.value != null)
            // Without a subscription the status is reported as an empty string.
            analyticsRepository.onRegionSelected(it.value?.status.orEmpty())
        }
            .N(schedulerProvider.io())
            .E(schedulerProvider.ui())
    }


    /**
     * Method returns current subscription
     */
    fun getSubscription(): p_2<Optional<Subscription>> {
        return subscriptionRepository.getSubscription()
            .h { ne.a_2.a.a("subscription: ${it.value}") }
            .h {
                analyticsRepository.onToggleChanged(it.value != null)
                analyticsRepository.onRegionSelected(it.value?.status.orEmpty())
            }
            .E(schedulerProvider.io())
            .w(schedulerProvider.ui())
    }

    /**
     * Method returns subscription registered for the existing purchase, if there is one
     */
    fun getPurchasedSubscription(): p_2<Optional<Subscription>> {
        // Only an ExistingPurchase is verified with the server; any other purchase info yields an
        // empty Optional without a server call.
        return billingRepository.getPurchaseInfo().o { purchaseInfo ->
            when (purchaseInfo) {
                is ExistingPurchase -> registerPurchase(purchaseInfo.purchase).t { Optional(it) }
                else -> p_2.s(Optional<Subscription>(null))
            }
        }
            .E(schedulerProvider.io())
            .w(schedulerProvider.ui())
    }

    /**
     * Method restores user's subscription state
     */
    fun restoreSubscriptions(): tb.b_2 {
        return subscriptionRepository.checkSubscription()
            .r()
            .w(schedulerProvider.io())
            .q(schedulerProvider.ui())
    }

    /**
     * Method returns products for UI
     */
    fun getProducts(): p_2<List<Product>> {
        return remoteConfigRepository.getSubscriptionConfig()
            .t { subscriptionConfig ->
                // If backend don't specifies default product - select first product
                val subscriptionProducts = subscriptionConfig.products
                // If the default identifier matches no product, the first product is marked
                // instead; an empty product list leaves nothing marked.
                val defaultProduct =
                    subscriptionProducts.find { it.identifier == subscriptionConfig.defaultProductIdentifier }
                if (defaultProduct != null) defaultProduct.selectedByDefault = true
                else subscriptionProducts.firstOrNull()?.selectedByDefault = true

                return@t subscriptionProducts
            }
            .o { subscriptionProducts ->
                val skuList = subscriptionProducts.map { it.sku }

                // All skus are fetched in one request; a product with no matching details keeps
                // its config values.
                return@o billingRepository.getSkuDetailsList(skuList)
                    .t { skuDetails ->
                        subscriptionProducts.forEach { subscriptionProduct ->
                            val skuDetail =
                                skuDetails.find { it.sku == subscriptionProduct.sku }
                            if (skuDetail != null) subscriptionProduct.applySkuDetails(
                                skuDetail
                            )
                        }
                        return@t subscriptionProducts
                    }
            }
            .E(schedulerProvider.io())
            .w(schedulerProvider.ui())
    }

    /**
     * Method returns default product needed to show by default
     */
    fun getDefaultProduct(): p_2<Product> {
        return remoteConfigRepository.getSubscriptionConfig()
            .t { subscriptionConfig ->
                subscriptionConfig.products
                    .find { it.identifier == subscriptionConfig.defaultProductIdentifier }
            }
            .o { product ->
                return@o billingRepository.getSkuDetailsList(listOf(product.sku))
                    .t { skuDetails ->
                        val skuDetail = skuDetails.find { it.sku == product.sku }
                        if (skuDetail != null) product.applySkuDetails(skuDetail)
                        return@t product
                    }
            }
            .E(schedulerProvider.io())
            .w(schedulerProvider.ui())
    }

    /**
     * Method selects product by sku
     */
    fun selectSku(sku: String) {
        // Only records the sku; its details are looked up in startSubscriptionQuery.
        skuSubject.f(sku)
    }

    /**
     * Method emits billing errors
     */
    fun observeBillingErrors(): l_2<BillingError> {
        return billingRepository
            .subscribeBillingStatus()
            .n { status ->
                val selectedSkuDetails = this.selectedSkuDetails
                    ?: return@n
                // Cancellations and purchase errors go to analytics, but only BillingError values
                // are passed on to the caller, so a cancellation never reaches the UI as an error.
                when (status) {
                    is CancelledByUser -> analyticsRepository.onPurchaseRequested(
                        selectedSkuDetails,
                        "cancelled by user"
                    )
                    is BillingError -> if (status.isPurchase)
                        analyticsRepository.onPurchaseRequested(
                            selectedSkuDetails,
                            status.message
                        )
                }
            }
            .t { it is BillingError }
            .D { it as BillingError }
            .N(schedulerProvider.io())
            .E(schedulerProvider.ui())
    }


    /**
     * Method returns if user has active subscription or doesn't
     */
    fun hasActiveSubscription(): p_2<Boolean> {
        // Also triggers getSubscription's logging and analytics calls.
        return getSubscription().t { it.isNotEmpty() }
    }


    // Private
    //------------------------------------------------------------------------------

    // Remembers and reports the details of the selected sku
    private fun startSubscriptionQuery() {
        // The details of each looked-up sku replace the selection that billing-status analytics
        // reports against.
        skuSubject
            .O(1000L, TimeUnit.MILLISECONDS)
            .v { sku ->
                return@v billingRepository.getSkuDetails(sku)
                    .G()
                    .k { skuDetails ->
                        this.selectedSkuDetails = skuDetails
                        analyticsRepository.onSkuSelected(skuDetails)
                    }
            }
            .z()
            .u({ /* ignore */ }, { /* ignore */ })
            .add()
    }

    /**
     * Sends the purchase's original JSON for receipt verification, then reports completion for the
     * purchased skus.
     */
    private fun registerPurchase(purchase: Purchase): p_2<Subscription> {
        return p_2.s(purchase)
            .t { g8.p_2.c(it.originalJson).j() }
            .o { json -> subscriptionRepository.verifyReceipt(json) }
            .h { onSkusPurchased(purchase.skus) }
    }

    /**
     * The subscription from verification is the result, even after the purchase flow for this
     * token is fetched.
     */
    private fun registerPurchaseToServer(purchase: Purchase) {
        registerPurchase(purchase)
            .o { subscription ->
                billingRepository.getPurchaseFlow(purchase.purchaseToken)
                    .d(p_2.s(subscription))
            }
            .C({}, { ne.a_2.a.c(it) })
            .add()
    }

    /**
     * Only the first sku's details are reported; an empty result makes first() throw, and the
     * empty error handler means nothing is reported.
     */
    private fun onSkusPurchased(skuList: List<String>) {
        billingRepository
            .getSkuDetailsList(skuList)
            .t { it.first() }
            .E(schedulerProvider.io())
            .w(schedulerProvider.ui())
            .C({
                analyticsRepository.onPurchaseCompleted(it)
            }) { /* ignore */ }
            .add()
    }

    private fun Product.applySkuDetails(skuDetails: SkuDetails) {
        // Drops everything from the first parenthesis, e.g. "Yearly plan (App name)" becomes
        // "Yearly plan"; a title without "(" is only trimmed.
        title = skuDetails.title.substringBefore("(").trim()
        description = skuDetails.description
        price = skuDetails.price
        trialPeriod = skuDetails.freeTrialPeriod.toPeriod()
        subscriptionPeriod = skuDetails.subscriptionPeriod.toPeriod()
    }
}
