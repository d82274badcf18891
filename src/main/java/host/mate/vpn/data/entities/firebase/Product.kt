/*
 * Gson-mapped product entry from remote config. Only identifier and the two raw JSON text objects
 * come from the annotated fields. The mutable properties start at defaults for other code to set.
 */
package host.mate.vpn.data.entities.firebase

import com.google.gson.JsonObject

import com.google.gson.annotations.SerializedName

import java.util.Locale

import kotlin.Pair

data class Product(
    @SerializedName("identifier") val identifier: String,
    @SerializedName("purchaseButtonTitle") val purchaseButtonTitle: JsonObject?,
    @SerializedName("promotionalText") val promotionalText: JsonObject?,
) {
    var title: String? = null
    var description: String? = null
    var purchaseButtonTitleString: String? = null
    var promotionalTextString: String? = null
    var price: String = ""

    var selectedByDefault: Boolean = false
    /**
     * Both defaults equal the value toPeriod returns on failure.
     */
    var trialPeriod  = Pair(0, Period.UNKNOWN)
    var subscriptionPeriod = Pair(0, Period.UNKNOWN)

    /**
     * sku is always lower case identifier value
     */
    val sku: String
        get() {
            // A fixed Locale.ENGLISH keeps casing independent of the device locale, so "Pro_Year"
            // always becomes "pro_year".
            return identifier.lowercase(Locale.ENGLISH)
        }
}
