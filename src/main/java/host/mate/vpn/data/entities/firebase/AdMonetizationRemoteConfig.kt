/*
 * Holds a set of ad-placement switches parsed from JSON with Gson, where each @SerializedName key
 * maps onto the constructor property of the same name. Most fields are Boolean flags that pair an
 * interstitial, rewarded or app-open ad with a moment in the app. Two fields are Int? values. The
 * class extends RemoteConfigObject.
 */
package host.mate.vpn.data.entities.firebase

import com.google.gson.annotations.SerializedName

/**
 * Three properties are nullable, so JSON that omits those keys or gives them as null leaves them
 * null. Code that reads the two Int? fields and the Boolean? explicit-content flag must handle
 * that case.
 */
data class AdMonetizationRemoteConfig(

    @SerializedName("showInterstitialOnSettingsOpen")
    val showInterstitialOnSettingsOpen: Boolean,

    @SerializedName("showInterstitialOnServersOpen")
    val showInterstitialOnServersOpen: Boolean,

    @SerializedName("showInterstitialOnSwitchBrowsing")
    val showInterstitialOnSwitchBrowsing: Boolean,

    @SerializedName("showInterstitialOnBrowserOpen")
    val showInterstitialOnBrowserOpen: Boolean,

    @SerializedName("showInterstitialOnBrowserClose")
    val showInterstitialOnBrowserClose: Boolean,

    @SerializedName("showInterstitialOnBrowserUrlLoadStart")
    val showInterstitialOnBrowserUrlLoadStart: Boolean,

    @SerializedName("showInterstitialOnBrowserEverySeconds")
    val showInterstitialOnBrowserEverySeconds: Int?,

    @SerializedName("showInterstitialOnRewardFlowCancel")
    val showInterstitialOnRewardFlowCancel: Boolean,

    @SerializedName("showInterstitialBeforeConnect")
    val showInterstitialBeforeConnect: Boolean,

    @SerializedName("showInterstitialAfterDisconnect")
    val showInterstitialAfterDisconnect: Boolean,

    @SerializedName("showInterstitialAfterBoot")
    val showInterstitialAfterBoot: Boolean,

    @SerializedName("showInterstitialOnExplicitContentConfirm")
    val showInterstitialOnExplicitContentConfirm: Boolean?,

    @SerializedName("showRewardedToOpenBrowser")
    val showRewardedToOpenBrowser: Boolean,

    @SerializedName("showRewardedToApplyWhitelist")
    val showRewardedToApplyWhitelist: Boolean,

    @SerializedName("showAppOpenAfterBoot")
    val showAppOpenAfterBoot: Boolean,

    @SerializedName("showAppOpenOnRewardFlowCancel")
    val showAppOpenOnRewardFlowCancel: Boolean,

    @SerializedName("showAppOpenOnBrowserClose")
    val showAppOpenOnBrowserClose: Boolean,

    @SerializedName("showAppOpenAfterDisconnect")
    val showAppOpenAfterDisconnect: Boolean,

    @SerializedName("showAppOpenOnBrowserEverySeconds")
    val showAppOpenOnBrowserEverySeconds: Int?,
): RemoteConfigObject() {
    // Both names are const strings, so they can be read from the class without creating an
    // instance.
    companion object {
        const val REMOTE_CONFIG_PATH = "adMonetizationRemoteConfig"
        const val LOCAL_FILE_PATH = "ad_monetization_remote_config.json"
    }
}
