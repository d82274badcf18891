package host.mate.vpn.data.entities.business

import host.mate.vpn.data.entities.ads.AdProvider

/**
 * Reward carries connectAfter, deciding what follows the ad once time is added.
 */
class ShowRewardedAdToConnectVpn(
    val reward: AddVpnTime,
    val provider: AdProvider,
    val waitUntilRewardAdFinishLoadMillis: Long // time to wait until ad load finished
) : AdEvent(){
    companion object {
        /**
         * Two timeouts: 8000 ms is 8 s, and the slower one doubles it.
         */
        const val FASTER_WAIT_UNTIL_REWARD_AD_FINISH_LOAD_MILLIS = 8000L   //8 secs
        const val SLOWER_WAIT_UNTIL_REWARD_AD_FINISH_LOAD_MILLIS = 16000L   //16 secs
    }
}
