package host.mate.vpn.data.entities.firebase

import com.google.gson.annotations.SerializedName as c_2

/**
 * Only shouldShowRewardEarnAfterRateOrShare is nullable, so callers must pick the behaviour when
 * it is null.
 */
data class AdRewardsRemoteConfig(
    @c_2("rewardVpnConnectionMinutes") val rewardVpnConnectionMinutes: Int,
    @c_2("largeRewardVpnConnectionMinutes") val largeRewardedVpnConnectionMinutes: Int,
    @c_2("rewardsUntilLargeRewardCount") val rewardsUntilLargeRewardCount: Int,
    @c_2("shouldShowRewardEarnAfterRateOrShare") val shouldShowRewardEarnAfterRateOrShare: Boolean?,
) : RemoteConfigObject() {
    /**
     * Same pairing of file name and key as the other configs.
     */
    companion object {
        const val LOCAL_FILE_PATH = "ad_rewards_remote_config.json"
        const val REMOTE_CONFIG_PATH = "adRewardsRemoteConfig"
    }
}
