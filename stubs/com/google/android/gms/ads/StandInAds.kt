// Part of the Google Mobile Ads stand-in (no SDK class of this name): what its ad formats share.
// Results reach the app on the main looper, as the SDK delivers them. A load succeeds unless the
// ad unit id is blank (the SDK's invalid-request error) or MobileAds.failLoadsWith is set; a shown
// ad reports shown, impression, the caller's in-ad step (the reward) and dismissed, and an ad can
// be shown once only, as in the SDK.
package com.google.android.gms.ads

import android.os.Handler
import android.os.Looper
import java.util.UUID

internal object StandInAds {
    val main: Handler get() = Handler(Looper.getMainLooper())

    fun <AdT> load(adUnitId: String, callback: AdLoadCallback<AdT>, makeAd: () -> AdT) {
        val failure = when {
            adUnitId.isBlank() -> LoadAdError(
                AdRequest.ERROR_CODE_INVALID_REQUEST, "Invalid ad unit ID.", MobileAds.ERROR_DOMAIN,
                null, ResponseInfo(UUID.randomUUID().toString())
            )
            else -> MobileAds.failLoadsWith
        }
        main.post {
            if (failure != null) callback.onAdFailedToLoad(failure) else callback.onAdLoaded(makeAd())
        }
    }
}

internal class FullScreenShow {
    private var shown = false

    fun show(callback: () -> FullScreenContentCallback?, duringAd: () -> Unit) {
        StandInAds.main.post {
            val content = callback()
            if (shown) {
                content?.onAdFailedToShowFullScreenContent(
                    AdError(FullScreenContentCallback.ERROR_CODE_AD_REUSED, "The ad has already been shown.", MobileAds.ERROR_DOMAIN)
                )
                return@post
            }
            shown = true
            content?.onAdShowedFullScreenContent()
            content?.onAdImpression()
            duringAd()
            content?.onAdDismissedFullScreenContent()
        }
    }
}
