// Stand-in for com.google.android.gms.ads.initialization.OnInitializationCompleteListener of Google
// Mobile Ads (see ../MobileAds.kt).
package com.google.android.gms.ads.initialization

fun interface OnInitializationCompleteListener {
    fun onInitializationComplete(initializationStatus: InitializationStatus)
}
