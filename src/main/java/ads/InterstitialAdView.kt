/*
 * Declares one-shot view commands for showing interstitial or app-open ads.
 */
package ads

import host.mate.vpn.data.entities.ads.AdProvider

import moxy.MvpView
import moxy.viewstate.strategy.alias.OneExecution

interface InterstitialAdView : MvpView {
  /**
   * Runs once and is not replayed when the view reattaches.
   */
  @OneExecution
  fun showInterstitialAd(adProvider: AdProvider)

  @OneExecution
  fun showAppOpenAd()
}
