/*
 * Holds attribution conversion fields that Gson reads from their snake_case keys. Every field is
 * nullable, so absent keys stay null.
 */
package host.mate.vpn.data.entities

import com.google.gson.annotations.SerializedName

data class AppsFlyerConversion(
    @SerializedName("is_first_launch") var isFirstLaunch: Boolean?,
    @SerializedName("af_status") var status: String?,
    @SerializedName("media_source") var mediaSource: String?,
    @SerializedName("campaign") var campaign: String?,
    @SerializedName("adset") var adset: String?,
    @SerializedName("adgroup") var adgroup: String?,
    @SerializedName("af_channel") var channel: String?
) {
    /**
     * Expected values of the status field.
     */
    companion object {
        const val ORGANIC = "Organic"
        const val NON_ORGANIC = "Non-organic"
    }
}
