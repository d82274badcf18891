// Stand-in for com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback of Google Mobile
// Ads (see ../MobileAds.kt).
package com.google.android.gms.ads.interstitial

import com.google.android.gms.ads.AdLoadCallback

abstract class InterstitialAdLoadCallback : AdLoadCallback<InterstitialAd>()
