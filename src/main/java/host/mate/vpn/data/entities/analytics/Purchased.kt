/*
 * Reports a completed purchase with the product's sku, its price passed through
 * parseNumberOutOfPrice, and its currency code.
 */
package host.mate.vpn.data.entities.analytics

import com.android.billingclient.api.SkuDetails

class Purchased(product: SkuDetails) : AnalyticEvent(
    map = mapOf(
        "productId" to product.sku,
        "price" to parseNumberOutOfPrice(product.price),
        "currency" to product.priceCurrencyCode
    )
)
