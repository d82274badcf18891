// Stand-in for com.google.android.gms.ads.appopen.AppOpenAd of Google Mobile Ads (see
// ../MobileAds.kt and ../StandInAds.kt), with the orientation load the app calls (SDK before 24).
package com.google.android.gms.ads.appopen

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.FullScreenShow
import com.google.android.gms.ads.StandInAds

class AppOpenAd private constructor(val adUnitId: String, val orientation: Int) {
    var fullScreenContentCallback: FullScreenContentCallback? = null

    private val fullScreen = FullScreenShow()

    fun show(activity: Activity) {
        // The activity is ignored and nothing is drawn; only the callback events are posted, where
        // the SDK shows the ad over that activity.
        fullScreen.show({ fullScreenContentCallback }) {}
    }

    abstract class AppOpenAdLoadCallback : AdLoadCallback<AppOpenAd>()

    companion object {
        const val APP_OPEN_AD_ORIENTATION_PORTRAIT = 1

        @JvmStatic
        fun load(
            context: Context, adUnitId: String, adRequest: AdRequest, orientation: Int,
            loadCallback: AppOpenAdLoadCallback
        ) {
            StandInAds.load(adUnitId, loadCallback) { AppOpenAd(adUnitId, orientation) }
        }
    }
}
