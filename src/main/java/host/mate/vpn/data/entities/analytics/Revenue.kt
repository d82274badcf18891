/*
 * Plain data holder for a price, a product id, extra properties and a receipt; copy() reuses the
 * same JSONObject.
 */
package host.mate.vpn.data.entities.analytics

import org.json.JSONObject

data class Revenue(
    val price: Double,
    val productId: String,
    val eventProperties: JSONObject,
    val receipt: String
)
