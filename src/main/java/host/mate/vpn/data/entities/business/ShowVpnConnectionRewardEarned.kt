/*
 * BusinessEvent reporting reward progress: available time in milliseconds, reward sizes in minutes
 * and counts for the current streak.
 */
package host.mate.vpn.data.entities.business

class ShowVpnConnectionRewardEarned(
    val availableMillis: Long,
    val rewardMinutes: Int,
    val largeRewardMinutes: Int,
    val currentRewardInARow: Int,
    val rewardsUntilBigRewardCount: Int,
) : BusinessEvent()
