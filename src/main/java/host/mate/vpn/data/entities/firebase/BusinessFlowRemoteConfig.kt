/*
 * Holds flags and timings for free users: showing the purchase screen on boot or on disconnect,
 * which session numbers show the rate prompt, server list options, and the delay and repeat
 * minutes of the bait notification.
 */
package host.mate.vpn.data.entities.firebase

import com.google.gson.annotations.SerializedName

data class BusinessFlowRemoteConfig(
    @SerializedName("freeUsersShouldSeePurchaseScreenOnBoot") val freeUsersShouldSeePurchaseScreenOnBoot: Boolean,
    @SerializedName("freeUsersShouldSeePurchaseScreenOnDisconnect") val freeUsersShouldSeePurchaseScreenOnDisconnect: Boolean,
    @SerializedName("showRateAppOnBootOnSessionNumberList") val showRateAppOnBootOnSessionNumberList: List<Int>,
    @SerializedName("serverListType") val serverListType: Int,
    @SerializedName("ignoreServerGroups") val ignoreServerGroups: Boolean?,
    @SerializedName("showFreeUsersBaitNotificationAfterMinutes") val showFreeUsersBaitNotificationAfterMinutes: Int,
    @SerializedName("showFreeUsersBaitNotificationLoopMinutes") val showFreeUsersBaitNotificationLoopMinutes: Int
) : RemoteConfigObject() {
    /**
     * As in the sibling config classes, these name a local JSON file and a remote key; this key
     * carries an extra suffix after the class-style name.
     */
    companion object {
        const val LOCAL_FILE_PATH = "business_flow_remote_config.json"
        const val REMOTE_CONFIG_PATH = "businessFlowRemoteConfig_1_2_1"
    }
}
