package billing

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import host.mate.vpn.data.entities.billing.BillingStatus
import host.mate.vpn.data.entities.billing.PurchaseInfo
import tb.b_2
import tb.l_2
import tb.p_2

/**
 * Exposes billing status, purchase info, purchases, and SKU details for several skus or one sku.
 */
interface BillingDataSource {

    val billingStatus: l_2<BillingStatus>

    val purchaseInfo: p_2<PurchaseInfo>

    val purchases: l_2<Purchase>

    fun getSkuDetailsList(listOfSku: List<String>): p_2<List<SkuDetails>>

    /**
     * Can return null, so callers must handle a missing flow.
     */
    fun getPurchaseFlow(sku: String): b_2?

    fun getSkuDetails2(sku: String): p_2<SkuDetails>

}
