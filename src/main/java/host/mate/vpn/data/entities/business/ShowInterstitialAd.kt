/*
 * AdEvent that names which AdProvider should serve the interstitial.
 */
package host.mate.vpn.data.entities.business

import host.mate.vpn.data.entities.ads.AdProvider

class ShowInterstitialAd(val adProvider: AdProvider) : AdEvent()
