// Stand-in for com.google.android.gms.ads.rewarded.RewardedAd of Google Mobile Ads (see
// ../MobileAds.kt and ../StandInAds.kt). The reward is the one Google's test rewarded ad unit
// grants: 10 of type "Reward".
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.FullScreenShow
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.StandInAds

class RewardedAd private constructor(val adUnitId: String) {
    var fullScreenContentCallback: FullScreenContentCallback? = null

    val rewardItem: RewardItem = object : RewardItem {
        override val amount = 10
        override val type = "Reward"
    }

    private val fullScreen = FullScreenShow()

    fun show(activity: Activity, listener: OnUserEarnedRewardListener) {
        fullScreen.show({ fullScreenContentCallback }) { listener.onUserEarnedReward(rewardItem) }
    }

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, adRequest: AdRequest, loadCallback: RewardedAdLoadCallback) {
            StandInAds.load(adUnitId, loadCallback) { RewardedAd(adUnitId) }
        }
    }
}
