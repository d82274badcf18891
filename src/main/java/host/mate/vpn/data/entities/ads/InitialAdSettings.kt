package host.mate.vpn.data.entities.ads

/**
 * Holds initial preload states and the ad providers per ad type
 */
data class InitialAdSettings(
    val adProviders: AdProviders,
    val preloadAdsOnBoot: PreloadAdsOnBoot
) {

    data class PreloadAdsOnBoot(
        val interstitial: Boolean,
        val appOpen: Boolean
    ) {
        /**
         * True when at least one type loads at startup; rewarded ads have no preload flag here.
         */
        fun hasAnyAdsToPreload(): Boolean = interstitial || appOpen
    }

    data class AdProviders(
        val rewardedAdProvider: AdProvider,
        val interstitialAdProvider: AdProvider,
        val appOpenAdProvider: AdProvider,
    )

}
