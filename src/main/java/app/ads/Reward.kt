/*
 * A closed set of actions that a rewarded ad can unlock, one singleton for each.
 */
package app.ads

sealed class Reward {
    object ConnectToServerReward : Reward()
    object AddConnectionMinutesReward : Reward()
    object AllowBrowserUrlReward : Reward()
    object ApplyWhiteListReward : Reward()
}
