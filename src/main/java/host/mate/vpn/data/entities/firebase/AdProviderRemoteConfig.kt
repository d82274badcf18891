package host.mate.vpn.data.entities.firebase

import com.google.gson.annotations.SerializedName as c_2

data class AdProviderRemoteConfig(
    @c_2("rewarded") val rewarded: String,
    @c_2("interstitial") val interstitial: String,
    @c_2("app_open") val appOpen: String,
) : RemoteConfigObject() {
    /**
     * Each config type pairs a local file name with a remote config key.
     */
    companion object {
        const val LOCAL_FILE_PATH = "ad_provider_remote_config.json"
        const val REMOTE_CONFIG_PATH = "adProviderRemoteConfig"
    }
}
