// Stand-in for com.ironsource.mediationsdk.IronSource, the static facade of the IronSource
// mediation SDK's listener API (7.x). com.ironsource.sdk:mediationsdk is not served, and the served
// LevelPlay (com.unity3d.ads-mediation:mediation-sdk 8.10.0) has no setRewardedVideoListener /
// setInterstitialListener, so this replaces the whole class rather than part of it. No network:
// a load succeeds once init named its ad unit (unless failLoadsWith is set), a show plays the ad
// at once; every event reaches the listener on the main looper, as the SDK delivers it.
package com.ironsource.mediationsdk

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.model.Placement
import com.ironsource.mediationsdk.sdk.InterstitialListener
import com.ironsource.mediationsdk.sdk.RewardedVideoListener
import java.lang.ref.WeakReference

object IronSource {
    enum class AD_UNIT { REWARDED_VIDEO, INTERSTITIAL, OFFERWALL, BANNER }

    /** Stand-in only: while set, every load fails with this error (tests set it). */
    @JvmStatic
    var failLoadsWith: IronSourceError? = null

    private var appKey: String? = null
    private val adUnits = mutableSetOf<AD_UNIT>()
    private var foreground: WeakReference<Activity>? = null

    private var rewardedListener: RewardedVideoListener? = null
    private var rewardedLoading = false
    private var rewardedAvailable = false

    private var interstitialListener: InterstitialListener? = null
    private var interstitialLoading = false
    private var interstitialReady = false

    private fun post(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post(block)
    }

    private fun loadFailure(unit: AD_UNIT): IronSourceError? = when {
        unit !in adUnits -> IronSourceError(IronSourceError.ERROR_CODE_INIT_FAILED, "$unit was not initialized")
        else -> failLoadsWith
    }

    @JvmStatic
    fun init(activity: Activity, appKey: String, vararg adUnits: AD_UNIT) {
        this.appKey = appKey
        this.adUnits += adUnits
        foreground = WeakReference(activity)
        // Like the SDK, it starts fetching a rewarded video as soon as that unit is initialized.
        if (AD_UNIT.REWARDED_VIDEO in adUnits) loadRewardedVideo()
    }

    @JvmStatic
    fun onResume(activity: Activity) {
        foreground = WeakReference(activity)
    }

    @JvmStatic
    fun onPause(activity: Activity) {
        if (foreground?.get() === activity) foreground = null
    }

    @JvmStatic
    fun setRewardedVideoListener(listener: RewardedVideoListener?) {
        rewardedListener = listener
    }

    @JvmStatic
    fun loadRewardedVideo() {
        if (rewardedAvailable || rewardedLoading) return
        rewardedLoading = true
        val failure = loadFailure(AD_UNIT.REWARDED_VIDEO)
        post {
            rewardedLoading = false
            rewardedAvailable = failure == null
            rewardedListener?.onRewardedVideoAvailabilityChanged(rewardedAvailable)
        }
    }

    @JvmStatic
    fun isRewardedVideoAvailable(): Boolean = rewardedAvailable

    /**
     * In the SDK a placement's reward name and amount are set up on the ad network's dashboard; the
     * app names its placements after its rewards, so the reward here is named as the placement
     * asked, amount 1.
     */
    @JvmStatic
    fun showRewardedVideo(placementName: String) {
        if (!rewardedAvailable) {
            post { rewardedListener?.onRewardedVideoAdShowFailed(noAdsToShow()) }
            return
        }
        rewardedAvailable = false
        val placement = Placement(placementName, placementName, 1)
        post {
            val listener = rewardedListener
            listener?.onRewardedVideoAdOpened()
            listener?.onRewardedVideoAvailabilityChanged(false)
            listener?.onRewardedVideoAdStarted()
            listener?.onRewardedVideoAdEnded()
            listener?.onRewardedVideoAdRewarded(placement)
            listener?.onRewardedVideoAdClosed()
            // The SDK fetches the next video after a show.
            loadRewardedVideo()
        }
    }

    @JvmStatic
    fun setInterstitialListener(listener: InterstitialListener?) {
        interstitialListener = listener
    }

    @JvmStatic
    fun loadInterstitial() {
        if (interstitialLoading) return
        interstitialLoading = true
        val failure = loadFailure(AD_UNIT.INTERSTITIAL)
        post {
            interstitialLoading = false
            interstitialReady = failure == null
            if (failure != null) interstitialListener?.onInterstitialAdLoadFailed(failure)
            else interstitialListener?.onInterstitialAdReady()
        }
    }

    @JvmStatic
    fun isInterstitialReady(): Boolean = interstitialReady

    @JvmStatic
    fun showInterstitial(placementName: String) {
        if (!interstitialReady) {
            post { interstitialListener?.onInterstitialAdShowFailed(noAdsToShow()) }
            return
        }
        // An interstitial is shown once; the app loads the next one itself.
        interstitialReady = false
        post {
            val listener = interstitialListener
            listener?.onInterstitialAdOpened()
            listener?.onInterstitialAdShowSucceeded()
            listener?.onInterstitialAdClosed()
        }
    }

    private fun noAdsToShow() = IronSourceError(IronSourceError.ERROR_CODE_NO_ADS_TO_SHOW, "Show Fail - No ads to show")
}
