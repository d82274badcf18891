// Stand-in for com.google.android.gms.ads.initialization.InitializationStatus of Google Mobile Ads
// (see ../MobileAds.kt): each mediation adapter's status by class name.
package com.google.android.gms.ads.initialization

interface InitializationStatus {
    val adapterStatusMap: Map<String, AdapterStatus>
}
