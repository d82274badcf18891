/*
 * Maps each Reward to a fixed lowercase string key; the when has no else branch, so a new Reward
 * subtype without a key fails to compile.
 */
package app.ads

import app.ads.Reward.AddConnectionMinutesReward
import app.ads.Reward.AllowBrowserUrlReward
import app.ads.Reward.ApplyWhiteListReward
import app.ads.Reward.ConnectToServerReward

object RewardKeyMapper {

    fun toKey(reward: Reward) = when (reward) {
        ConnectToServerReward -> "connect_to_server"
        ApplyWhiteListReward -> "apply_whitelist"
        AddConnectionMinutesReward -> "add_connection_minutes"
        AllowBrowserUrlReward -> "allow_to_use_browser"
    }
}
