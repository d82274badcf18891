/*
 * Declares banner show/hide commands for the view.
 */
package ads

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.StateStrategyType

interface BannerView : MvpView {
  /**
   * Both commands share one tag, so only the latest banner command is kept for replay.
   */
  @StateStrategyType(value = AddToEndSingleTagStrategy::class, tag = "banner")
  fun showBanner()

  @StateStrategyType(value = AddToEndSingleTagStrategy::class, tag = "banner")
  fun hideBanner()
}
