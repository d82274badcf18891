/*
 * Holds one ad provider name per ad format, read by Gson from the SerializedName keys;
 * toAdProvider maps each name, with unknown names becoming Admob.
 */
package host.mate.vpn.data.entities.firebase

import com.google.gson.annotations.SerializedName

data class AdProviderRemoteConfig(
    @SerializedName("rewarded") val rewarded: String,
    @SerializedName("interstitial") val interstitial: String,
    @SerializedName("app_open") val appOpen: String,
) : RemoteConfigObject() {
    companion object {
        const val LOCAL_FILE_PATH = "ad_provider_remote_config.json"
        const val REMOTE_CONFIG_PATH = "adProviderRemoteConfig"
    }
}
