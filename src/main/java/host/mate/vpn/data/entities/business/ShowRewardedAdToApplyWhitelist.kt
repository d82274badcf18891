/*
 * AdEvent that carries a map from String to Boolean for the whitelist, the ad provider and a wait
 * timeout for the ad to load.
 */
package host.mate.vpn.data.entities.business

import host.mate.vpn.data.entities.ads.AdProvider

class ShowRewardedAdToApplyWhitelist(
    val whitelistQuery: Map<String, Boolean>,
    val provider: AdProvider,
    val waitUntilRewardAdFinishLoadMillis: Long // time to wait until ad load finished
) : AdEvent() {
    companion object {
        /**
         * Default wait of 8000 ms, which is 8 seconds.
         */
        const val WAIT_UNTIL_REWARD_AD_FINISH_LOAD_MILLIS = 8000L
    }
}
