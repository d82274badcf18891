// Stand-in for com.google.android.gms.ads.rewarded.RewardItem of Google Mobile Ads (see
// ../MobileAds.kt): what a rewarded ad grants.
package com.google.android.gms.ads.rewarded

interface RewardItem {
    val amount: Int
    val type: String
}
