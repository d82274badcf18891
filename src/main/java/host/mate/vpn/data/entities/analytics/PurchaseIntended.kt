/*
 * Builds the same productId, parsed price and currency entries as the cancelled and completed
 * purchase events, but with no error entry.
 */
package host.mate.vpn.data.entities.analytics

import com.android.billingclient.api.SkuDetails

class PurchaseIntended(product: SkuDetails) : AnalyticEvent(
    map = mapOf(
        "productId" to product.sku,
        "price" to parseNumberOutOfPrice(product.price),
        "currency" to product.priceCurrencyCode
    )
)
