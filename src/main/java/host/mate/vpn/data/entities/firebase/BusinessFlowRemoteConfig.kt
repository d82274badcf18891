package host.mate.vpn.data.entities.firebase

import com.google.gson.annotations.SerializedName as c_2

/**
 * Only ignoreServerGroups is nullable, and nothing here range-checks serverListType or the minute
 * values.
 */
data class BusinessFlowRemoteConfig(
    @c_2("freeUsersShouldSeePurchaseScreenOnBoot") val freeUsersShouldSeePurchaseScreenOnBoot: Boolean,
    @c_2("freeUsersShouldSeePurchaseScreenOnDisconnect") val freeUsersShouldSeePurchaseScreenOnDisconnect: Boolean,
    @c_2("showRateAppOnBootOnSessionNumberList") val showRateAppOnBootOnSessionNumberList: List<Int>,
    @c_2("serverListType") val serverListType: Int,
    @c_2("ignoreServerGroups") val ignoreServerGroups: Boolean?,
    @c_2("showFreeUsersBaitNotificationAfterMinutes") val showFreeUsersBaitNotificationAfterMinutes: Int,
    @c_2("showFreeUsersBaitNotificationLoopMinutes") val showFreeUsersBaitNotificationLoopMinutes: Int
) : RemoteConfigObject() {
    companion object {
        const val LOCAL_FILE_PATH = "business_flow_remote_config.json"
        /**
         * Unlike the other keys, this one has a numeric suffix after the class-style name.
         */
        const val REMOTE_CONFIG_PATH = "businessFlowRemoteConfig_1_2_1"
    }
}
