/*
 * Logs every IronSource rewarded-video event and does nothing else: no reloads and no reward
 * handling. The class is open so that subclasses can override the events they need. Placement and
 * error arguments may be null, and they are printed as they come.
 */
package app.ads

import app.logging.LogHub
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.model.Placement
import com.ironsource.mediationsdk.sdk.RewardedVideoListener

open class RewardedVideoAdListener : RewardedVideoListener {

    override fun onRewardedVideoAdOpened() {
        LogHub.debug("----- onRewardedVideoAdOpened")
    }

    override fun onRewardedVideoAdClosed() {
        LogHub.debug("----- onRewardedVideoAdClosed")
    }

    override fun onRewardedVideoAvailabilityChanged(available: Boolean) {
        LogHub.debug("----- onRewardedVideoAvailabilityChanged $available")
    }

    override fun onRewardedVideoAdStarted() {
        LogHub.debug("----- onRewardedVideoAdStarted")
    }

    override fun onRewardedVideoAdEnded() {
        LogHub.debug("----- onRewardedVideoAdEnded")
    }

    /**
     * Only logs the placement; granting the reward is left to an overriding subclass.
     */
    override fun onRewardedVideoAdRewarded(placement: Placement?) {
        LogHub.debug("----- onRewardedVideoAdRewarded $placement")
    }

    override fun onRewardedVideoAdShowFailed(error: IronSourceError?) {
        LogHub.debug("----- onRewardedVideoAdShowFailed ${error?.errorMessage}")
    }

    override fun onRewardedVideoAdClicked(placement: Placement?) {
        LogHub.debug("----- onRewardedVideoAdClicked $placement")
    }

}
