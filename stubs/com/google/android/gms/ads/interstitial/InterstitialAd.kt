// Stand-in for com.google.android.gms.ads.interstitial.InterstitialAd of Google Mobile Ads (see
// ../MobileAds.kt and ../StandInAds.kt).
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.FullScreenShow
import com.google.android.gms.ads.StandInAds

class InterstitialAd private constructor(val adUnitId: String) {
    var fullScreenContentCallback: FullScreenContentCallback? = null

    private val fullScreen = FullScreenShow()

    fun show(activity: Activity) {
        fullScreen.show({ fullScreenContentCallback }) {}
    }

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, adRequest: AdRequest, loadCallback: InterstitialAdLoadCallback) {
            // Context and adRequest are ignored and no request is made, unlike the SDK, which
            // loads the ad over the network.
            StandInAds.load(adUnitId, loadCallback) { InterstitialAd(adUnitId) }
        }
    }
}
