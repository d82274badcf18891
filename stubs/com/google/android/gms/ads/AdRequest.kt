// Stand-in for com.google.android.gms.ads.AdRequest of Google Mobile Ads (see MobileAds.kt): the
// request options the app sets; the stand-in makes no request, so they are only kept.
package com.google.android.gms.ads

class AdRequest private constructor(val httpTimeoutMillis: Int) {

    class Builder {
        private var httpTimeoutMillis = 60_000

        fun setHttpTimeoutMillis(millis: Int): Builder = apply { httpTimeoutMillis = millis }

        fun build(): AdRequest = AdRequest(httpTimeoutMillis)
    }

    companion object {
        const val ERROR_CODE_INVALID_REQUEST = 1
        const val ERROR_CODE_NO_FILL = 3
    }
}
