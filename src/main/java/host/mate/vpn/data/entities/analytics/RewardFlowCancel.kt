/*
 * Puts both indices into the event name, so currentIndex 1 and rewardIndex 3 give
 * reward_flow_cancel_1_3.
 */
package host.mate.vpn.data.entities.analytics

class RewardFlowCancel(currentIndex: Int, rewardIndex: Int) : AnalyticEvent(
    name = "reward_flow_cancel_${currentIndex}_${rewardIndex}"
)
