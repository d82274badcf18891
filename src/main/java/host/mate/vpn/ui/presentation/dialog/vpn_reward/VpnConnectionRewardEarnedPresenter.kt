/*
 * Drives the dialog shown after a rewarded connection. setReward stores the current streak count
 * and the number left until the big reward, and logs a view event. Both button handlers reuse
 * those stored values for their analytics before closing the dialog. setReward must run before a
 * click for that click to be tracked.
 */
package host.mate.vpn.ui.presentation.dialog.vpn_reward

import app.business.AnalyticsTracker
import app.business.BusinessFlowManager
import reward.RewardEarnedView
import host.mate.vpn.ui.presentation.BasePresenter
import timber.log.Timber

class VpnConnectionRewardEarnedPresenter(
    private val analyticsInteractor: AnalyticsTracker,
    private val businessInteractor: BusinessFlowManager,
) : BasePresenter<RewardEarnedView>() {

    /**
     * Null until setReward runs; both click handlers read it.
     */
    private var rewardCount: Int? = null
    private var rewardLimit: Int? = null

    /**
     * Success callback for the cancel request; nothing else happens when it completes.
     */
    private fun onRewardFlowCancelled() = Unit

    fun setReward(currentRewardInARow: Int, rewardsUntilBigRewardCount: Int) {
        rewardCount = currentRewardInARow
        rewardLimit = rewardsUntilBigRewardCount
        analyticsInteractor.trackRewardFlowView(currentRewardInARow, rewardsUntilBigRewardCount)
    }

    fun onCancelClicked() {
        // Copied into locals so the null check can smart-cast them.
        val rewardCount = rewardCount
        val rewardLimit = rewardLimit
        // Both stay null until setReward runs. A click before then skips analytics and the cancel
        // call, but the dialog still closes.
        if (rewardCount != null && rewardLimit != null) {
            analyticsInteractor.trackRewardFlowCancel(
                currentIndex = rewardCount,
                rewardIndex = rewardLimit
            )

            businessInteractor.onRewardFlowCancel()
                .subscribe(::onRewardFlowCancelled, { Timber.e(it) })
                .addDisposable()
        }

        viewState.dismiss()
    }

    fun onWatchAdClicked(){
        val rewardCount = rewardCount
        val rewardLimit = rewardLimit
        if (rewardCount != null && rewardLimit != null) {
            // The reported count is one past the stored value. For example, a stored 3 is tracked
            // as 4.
            val nextRewardInARow = rewardCount + 1
            analyticsInteractor.trackRewardFlowContinueTo(
                currentIndex = nextRewardInARow,
                rewardIndex = rewardLimit
            )
        }

        // Unlike the cancel path, this request is made even if setReward never ran.
        businessInteractor.requestRewardedConnect(false)
        viewState.dismiss()
    }
}
