// Stand-in for com.google.android.gms.ads.ResponseInfo of Google Mobile Ads (see MobileAds.kt).
package com.google.android.gms.ads

class ResponseInfo(val responseId: String?)
