/*
 * Gson-mapped tutorial settings with enable flags, two Int thresholds for showing the
 * continue-with-basic and dismiss buttons, a concierge type code and a churn notification toggle.
 * Each JSON key matches its property name, and the companion gives the remote config key and local
 * file name.
 */
package host.mate.vpn.data.entities.firebase

import com.google.gson.annotations.SerializedName

data class TutorialRemoteConfig(
    @SerializedName("isEnabled") val isEnabled: Boolean,
    @SerializedName("freeUsersShouldAlwaysSeeStartingTutorialPageAtPurchase") val freeUsersShouldAlwaysSeeStartingTutorialPageAtPurchase: Boolean,
    @SerializedName("showContinueWithBasicAfter") val showContinueWithBasicAfter: Int,
    @SerializedName("showDismissButtonAfter") val showDismissButtonAfter: Int,
    @SerializedName("conciergeType") val conciergeType: Int,
    @SerializedName("churnNotificationEnabled") val churnNotificationEnabled: Boolean,
) : RemoteConfigObject() {
    companion object {
        const val REMOTE_CONFIG_PATH = "tutorialRemoteConfig"
        const val LOCAL_FILE_PATH = "tutorial_remote_config.json"
    }
}
