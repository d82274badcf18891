/*
 * Event name carries both indices; currentIndex 0 and rewardIndex 2 give reward_flow_complete_0_2.
 */
package host.mate.vpn.data.entities.analytics

class RewardFlowComplete(currentIndex: Int, rewardIndex: Int) : AnalyticEvent(
    name = "reward_flow_complete_${currentIndex}_${rewardIndex}"
)
