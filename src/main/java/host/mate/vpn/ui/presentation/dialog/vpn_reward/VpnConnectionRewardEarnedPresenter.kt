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

    private var rewardCount: Int? = null
    private var rewardLimit: Int? = null

    private fun onHubError() = Unit

    fun setReward(percent: Int, availableMBytes: Int) {
        rewardCount = percent
        rewardLimit = availableMBytes
        analyticsInteractor.trackConnectionQuality(percent, availableMBytes)
    }

    fun onCollectClicked() {
        // Local copies let the nullable fields smart-cast to Int inside the check below.
        val rewardCount = rewardCount
        val rewardLimit = rewardLimit
        // Both stay null until setReward runs. A click before then skips analytics and the claim,
        // but the dialog still closes.
        if (rewardCount != null && rewardLimit != null) {
            analyticsInteractor.trackDataUsage(
                first = rewardCount,
                second = rewardLimit
            )

            val disposable = businessInteractor.onRewardFlowCancel()
                .subscribe(::onHubError, { Timber.e(it) })
            // Passed to addDisposable so the claim subscription is tied to this presenter.
            addDisposable(disposable)
        }

        viewState.dismiss()
    }

    fun onOkClicked(){
        val rewardCount = rewardCount
        val rewardLimit = rewardLimit
        if (rewardCount != null && rewardLimit != null) {
            // The reported count is one past the stored value. For example, a stored 3 is tracked
            // as 4 spent units.
            val newPercent = rewardCount + 1
            analyticsInteractor.trackTimeSpent(
                first = newPercent,
                second = rewardLimit
            )
        }

        businessInteractor.requestRewardedConnect(false)
        viewState.dismiss()
    }
}
