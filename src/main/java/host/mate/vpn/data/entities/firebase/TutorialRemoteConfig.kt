package host.mate.vpn.data.entities.firebase

import com.google.gson.annotations.SerializedName as JsonName

data class TutorialRemoteConfig(
    @JsonName("isEnabled") val isEnabled: Boolean,
    @JsonName("freeUsersShouldAlwaysSeeStartingTutorialPageAtPurchase") val freeUsersShouldAlwaysSeeStartingTutorialPageAtPurchase: Boolean,
    @JsonName("showContinueWithBasicAfter") val showContinueWithBasicAfter: Int,
    @JsonName("showDismissButtonAfter") val showDismissButtonAfter: Int,
    @JsonName("conciergeType") val conciergeType: Int,
    @JsonName("churnNotificationEnabled") val churnNotificationEnabled: Boolean,
) : RemoteConfigObject() {
    companion object {
        const val REMOTE_CONFIG_PATH = "tutorialRemoteConfig"
        const val LOCAL_FILE_PATH = "tutorial_remote_config.json"
    }
}
