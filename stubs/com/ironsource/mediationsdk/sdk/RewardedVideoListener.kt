// Stand-in for com.ironsource.mediationsdk.sdk.RewardedVideoListener of the IronSource mediation
// SDK (see ../IronSource.kt).
package com.ironsource.mediationsdk.sdk

import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.model.Placement

interface RewardedVideoListener {
    fun onRewardedVideoAdOpened()
    fun onRewardedVideoAdClosed()
    fun onRewardedVideoAvailabilityChanged(available: Boolean)
    fun onRewardedVideoAdStarted()
    fun onRewardedVideoAdEnded()
    fun onRewardedVideoAdRewarded(placement: Placement?)
    fun onRewardedVideoAdShowFailed(error: IronSourceError?)
    fun onRewardedVideoAdClicked(placement: Placement?)
}
