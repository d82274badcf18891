// Stand-in for com.google.android.gms.ads.FullScreenContentCallback of Google Mobile Ads (see
// MobileAds.kt): the events of a shown full-screen ad; every one is optional.
package com.google.android.gms.ads

abstract class FullScreenContentCallback {
    open fun onAdClicked() {}
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
    open fun onAdImpression() {}
    open fun onAdShowedFullScreenContent() {}

    companion object {
        const val ERROR_CODE_AD_REUSED = 1
    }
}
