// Stand-in for com.google.android.gms.ads.LoadAdError of Google Mobile Ads (see MobileAds.kt).
package com.google.android.gms.ads

class LoadAdError(
    code: Int,
    message: String,
    domain: String,
    val cause: AdError?,
    val responseInfo: ResponseInfo?,
) : AdError(code, message, domain)
