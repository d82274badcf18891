// Stand-in for com.google.android.gms.ads.AdError of Google Mobile Ads (see MobileAds.kt).
package com.google.android.gms.ads

open class AdError(val code: Int, val message: String, val domain: String) {

    override fun toString() = "AdError(code=$code, message=$message, domain=$domain)"
}
