// Stand-in for com.google.android.gms.ads.MobileAds of Google Mobile Ads (play-services-ads; no
// version with the app's AppOpenAd / RewardedAd.load / InterstitialAd.load calls is served). No
// network: initialization reports its one adapter ready, loads succeed (see StandInAds).
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.initialization.AdapterStatus
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

object MobileAds {
    const val ERROR_DOMAIN = "com.google.android.gms.ads"

    /** Stand-in only: while set, every ad load fails with this error (tests set it). */
    @JvmStatic
    var failLoadsWith: LoadAdError? = null

    @JvmStatic
    fun initialize(context: Context, listener: OnInitializationCompleteListener) {
        val ready = object : AdapterStatus {
            override val initializationState = AdapterStatus.State.READY
        }
        val status = object : InitializationStatus {
            override val adapterStatusMap: Map<String, AdapterStatus> =
                mapOf(MobileAds::class.java.name to ready)
        }
        StandInAds.main.post { listener.onInitializationComplete(status) }
    }
}
