/*
 * AdEvent that pairs a URL or search query with the ad provider and a wait timeout for the ad to
 * load.
 */
package host.mate.vpn.data.entities.business

import host.mate.vpn.data.entities.ads.AdProvider

class ShowRewardedAdToOpenBrowser(
    val urlOrQuery: String,
    val provider: AdProvider,
    val waitUntilRewardAdFinishLoadMillis: Long // time to wait until ad load finished
) : AdEvent() {
    companion object {
        /**
         * 8000 ms is 8 seconds, the same as the faster connect-VPN wait.
         */
        const val WAIT_UNTIL_REWARD_AD_FINISH_LOAD_MILLIS = 8000L
    }
}
