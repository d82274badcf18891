package host.mate.vpn.data.entities.firebase

import com.google.gson.annotations.SerializedName as c_2

/**
 * Only three fields are nullable: both EverySeconds intervals and
 * showInterstitialOnExplicitContentConfirm. Every other flag is a non-null Boolean, so readers
 * need null handling for just those three.
 */
data class AdMonetizationRemoteConfig(

    @c_2("showInterstitialOnSettingsOpen")
    val showInterstitialOnSettingsOpen: Boolean,

    @c_2("showInterstitialOnServersOpen")
    val showInterstitialOnServersOpen: Boolean,

    @c_2("showInterstitialOnSwitchBrowsing")
    val showInterstitialOnSwitchBrowsing: Boolean,

    @c_2("showInterstitialOnBrowserOpen")
    val showInterstitialOnBrowserOpen: Boolean,

    @c_2("showInterstitialOnBrowserClose")
    val showInterstitialOnBrowserClose: Boolean,

    @c_2("showInterstitialOnBrowserUrlLoadStart")
    val showInterstitialOnBrowserUrlLoadStart: Boolean,

    @c_2("showInterstitialOnBrowserEverySeconds")
    val showInterstitialOnBrowserEverySeconds: Int?,

    @c_2("showInterstitialOnRewardFlowCancel")
    val showInterstitialOnRewardFlowCancel: Boolean,

    @c_2("showInterstitialBeforeConnect")
    val showInterstitialBeforeConnect: Boolean,

    @c_2("showInterstitialAfterDisconnect")
    val showInterstitialAfterDisconnect: Boolean,

    @c_2("showInterstitialAfterBoot")
    val showInterstitialAfterBoot: Boolean,

    @c_2("showInterstitialOnExplicitContentConfirm")
    val showInterstitialOnExplicitContentConfirm: Boolean?,

    @c_2("showRewardedToOpenBrowser")
    val showRewardedToOpenBrowser: Boolean,

    @c_2("showRewardedToApplyWhitelist")
    val showRewardedToApplyWhitelist: Boolean,

    @c_2("showAppOpenAfterBoot")
    val showAppOpenAfterBoot: Boolean,

    @c_2("showAppOpenOnRewardFlowCancel")
    val showAppOpenOnRewardFlowCancel: Boolean,

    @c_2("showAppOpenOnBrowserClose")
    val showAppOpenOnBrowserClose: Boolean,

    @c_2("showAppOpenAfterDisconnect")
    val showAppOpenAfterDisconnect: Boolean,

    @c_2("showAppOpenOnBrowserEverySeconds")
    val showAppOpenOnBrowserEverySeconds: Int?,
): RemoteConfigObject() {
    // Both constants are const val, so their string values are inlined into every use site at
    // compile time. Callers built against an older value keep that value until recompiled.
    companion object {
        const val REMOTE_CONFIG_PATH = "adMonetizationRemoteConfig"
        const val LOCAL_FILE_PATH = "ad_monetization_remote_config.json"
    }
}
