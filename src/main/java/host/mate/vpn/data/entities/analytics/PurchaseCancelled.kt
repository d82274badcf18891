/*
 * Builds an event map from a billing product and an error text: the sku as productId, the price
 * run through parseNumberOutOfPrice, the priceCurrencyCode and the error.
 */
package host.mate.vpn.data.entities.analytics

import com.android.billingclient.api.SkuDetails

class PurchaseCancelled(product: SkuDetails, error: String) : AnalyticEvent(
    map = mapOf(
        "productId" to product.sku,
        "price" to parseNumberOutOfPrice(product.price),
        "currency" to product.priceCurrencyCode,
        "error" to error
    )
)
