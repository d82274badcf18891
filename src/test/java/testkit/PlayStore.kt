package testkit

import attribution.AppsFlyerConversionSource
import billing.BillingDataSource
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import dagger.internal.DoubleCheck
import host.mate.vpn.data.entities.billing.ExistingPurchase
import host.mate.vpn.data.entities.billing.PurchaseInfo
import io.reactivex.rxjava3.core.Single
import javax.inject.Provider

/**
 * Test code standing in for Play's catalogue: this host has no Play Store, so the app's billing
 * (BillingRepository) reports "Billing service unavailable" and every purchase ends unpaid. This
 * answers the product details (prices) and, when a test sets [owned], a Play purchase; everything
 * else (the purchase flow, billing status) stays the app's billing. Installed in the app's
 * component before a screen first asks for billing, or over a presenter test's billing.
 */
class PlayStore(private val billing: BillingDataSource) : BillingDataSource by billing {
    /** The skus whose purchase the app asked of billing. */
    val asked = mutableListOf<String>()
    @Volatile var owned: Purchase? = null

    override fun getSkuDetailsList(listOfSku: List<String>) = Single.just(listOfSku.mapNotNull { CATALOGUE[it] }.map(::SkuDetails))

    override fun getSkuDetails2(sku: String) = billing.getSkuDetails2(sku).doOnSubscribe { asked += sku }

    override val purchaseInfo: Single<PurchaseInfo> get() = owned?.let { Single.just(ExistingPurchase(it)) } ?: billing.purchaseInfo

    companion object {
        private val CATALOGUE = mapOf(
            "premium_weekly" to """{"productId":"premium_weekly","type":"subs","title":"Weekly (Mate VPN)","description":"",
                "price":"€1.99","subscriptionPeriod":"P1W","freeTrialPeriod":"P3D"}""",
            "premium_yearly" to """{"productId":"premium_yearly","type":"subs","title":"Yearly (Mate VPN)","description":"",
                "price":"€29.99","subscriptionPeriod":"P1Y"}""")

        fun install(): PlayStore {
            val cell = component<Provider<BillingDataSource>>("provideBillingDataSourceProvider")
            return PlayStore(cell.get()).also {
                DoubleCheck::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(cell, it)
            }
        }

        /** A Play purchase of [sku] (as the store would report it). */
        fun purchase(sku: String) = Purchase("""{"orderId":"GPA.1","packageName":"host.mate.vpn","productId":"$sku",
            "purchaseTime":1,"purchaseState":0,"purchaseToken":"token-1","acknowledged":true}""", "sig")

        /** AppsFlyer's conversion answer, as its SDK delivers it (its server can't be reached here). */
        fun deliverConversion() = provided<AppsFlyerConversionSource>("provideConversionSourceProvider")
            .onConversionDataSuccess(mapOf("af_status" to "Organic"))
    }
}
