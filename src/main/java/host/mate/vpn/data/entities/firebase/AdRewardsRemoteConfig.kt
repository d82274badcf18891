/*
 * Holds the VPN minutes granted per ad reward, a larger grant, and how many rewards come before
 * that larger grant, all read by Gson from JSON.
 */
package host.mate.vpn.data.entities.firebase

import com.google.gson.annotations.SerializedName

data class AdRewardsRemoteConfig(
    @SerializedName("rewardVpnConnectionMinutes") val rewardVpnConnectionMinutes: Int,
    @SerializedName("largeRewardVpnConnectionMinutes") val largeRewardedVpnConnectionMinutes: Int,
    @SerializedName("rewardsUntilLargeRewardCount") val rewardsUntilLargeRewardCount: Int,
    @SerializedName("shouldShowRewardEarnAfterRateOrShare") val shouldShowRewardEarnAfterRateOrShare: Boolean?,
) : RemoteConfigObject() {
    /**
     * The rate-or-share Boolean is nullable, so an absent key stays null instead of false.
     */
    companion object {
        const val LOCAL_FILE_PATH = "ad_rewards_remote_config.json"
        const val REMOTE_CONFIG_PATH = "adRewardsRemoteConfig"
    }
}
