/*
 * Wraps the Play Billing client as RxJava streams. It exposes observable billing status and
 * purchases, a one-shot purchase info, SKU detail lookups for a list or for a single SKU, and
 * acknowledgement of a purchase by its token.
 */
package billing

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import host.mate.vpn.data.entities.billing.BillingStatus
import host.mate.vpn.data.entities.billing.PurchaseInfo
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

interface BillingDataSource {

    val billingStatus: Observable<BillingStatus>

    val purchaseInfo: Single<PurchaseInfo>

    val purchases: Observable<Purchase>

    fun getSkuDetailsList(listOfSku: List<String>): Single<List<SkuDetails>>

    /**
     * Acknowledges the purchase with this token; completes once the store has acknowledged it.
     */
    fun getPurchaseFlow(purchaseToken: String): Completable

    fun getSkuDetails2(sku: String): Single<SkuDetails>

}
