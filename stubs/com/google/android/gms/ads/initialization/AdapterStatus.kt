// Stand-in for com.google.android.gms.ads.initialization.AdapterStatus of Google Mobile Ads (see
// ../MobileAds.kt).
package com.google.android.gms.ads.initialization

interface AdapterStatus {
    val initializationState: State

    enum class State { NOT_READY, READY }
}
