/*
 * Encodes the indices in the name; for example, 3 and 3 produce reward_flow_view_3_3.
 */
package host.mate.vpn.data.entities.analytics

class RewardFlowView(currentIndex: Int, rewardIndex: Int) : AnalyticEvent(
    name = "reward_flow_view_${currentIndex}_${rewardIndex}"
)
