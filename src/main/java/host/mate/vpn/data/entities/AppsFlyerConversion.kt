package host.mate.vpn.data.entities

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is nullable and mutable, so a value that is absent stays null.
 */
data class AppsFlyerConversion(
    @c_2("is_first_launch") var isFirstLaunch: Boolean?,
    @c_2("af_status") var status: String?,
    @c_2("media_source") var mediaSource: String?,
    @c_2("campaign") var campaign: String?,
    @c_2("adset") var adset: String?,
    @c_2("adgroup") var adgroup: String?,
    @c_2("af_channel") var channel: String?
) {
    companion object {
        const val ORGANIC = "Organic"
        const val NON_ORGANIC = "Non-organic"
    }
}
