// Stand-in for com.google.android.gms.ads.AdLoadCallback of Google Mobile Ads (see MobileAds.kt):
// the base of each format's load callback.
package com.google.android.gms.ads

abstract class AdLoadCallback<AdT> {
    open fun onAdLoaded(ad: AdT) {}
    open fun onAdFailedToLoad(loadAdError: LoadAdError) {}
}
