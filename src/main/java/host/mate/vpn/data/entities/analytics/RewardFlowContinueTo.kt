/*
 * Builds the name from both indices; for example, 2 and 4 give reward_flow_continue_to_2_4.
 */
package host.mate.vpn.data.entities.analytics

class RewardFlowContinueTo(currentIndex: Int, rewardIndex: Int) : AnalyticEvent(
    name = "reward_flow_continue_to_${currentIndex}_${rewardIndex}"
)
