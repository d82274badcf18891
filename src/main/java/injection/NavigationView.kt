/*
 * Lists the commands the navigation presenter sends to NavigationFragment. Both page commands
 * share the tag "page", so Moxy keeps only the latest one for replay.
 */
package injection

import ads.BannerView
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.StateStrategyType
import moxy.viewstate.strategy.alias.AddToEndSingle

interface NavigationView : MvpView, BannerView {

	@AddToEndSingle fun selectBottomTab(type: Int)
	@AddToEndSingle fun setTrialVisible(visible: Boolean)

	@StateStrategyType(value = AddToEndSingleTagStrategy::class, tag = "page")
	fun showConnectionPage()
	@StateStrategyType(value = AddToEndSingleTagStrategy::class, tag = "page")
	fun showBrowserPage()
}
