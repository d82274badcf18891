// Stand-in for com.ironsource.mediationsdk.sdk.InterstitialListener of the IronSource mediation
// SDK (see ../IronSource.kt).
package com.ironsource.mediationsdk.sdk

import com.ironsource.mediationsdk.logger.IronSourceError

interface InterstitialListener {
    fun onInterstitialAdReady()
    fun onInterstitialAdLoadFailed(error: IronSourceError?)
    fun onInterstitialAdOpened()
    fun onInterstitialAdClosed()
    fun onInterstitialAdShowSucceeded()
    fun onInterstitialAdShowFailed(error: IronSourceError?)
    fun onInterstitialAdClicked()
}
