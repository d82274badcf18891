/*
 * Event "ad_rewarded" that carries the given reward name under key "reward_name".
 */
package host.mate.vpn.data.entities.analytics

class AdRewarded(rewardName: String) : AnalyticEvent(mapOf("reward_name" to rewardName), name = "ad_rewarded")
