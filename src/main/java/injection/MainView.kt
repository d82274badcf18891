/*
 * Declares the commands a presenter sends to the main screen: app lists, ads, rewards, rating
 * prompts and bait notifications, on top of the inherited interstitial, loading and message
 * commands. Moxy annotations decide replay, and each command marked OneExecution runs once and is
 * not replayed when a view reattaches.
 */
package injection

import ads.InterstitialAdView
import app.ui.core.LoadingView
import app.ui.core.MessageView
import host.mate.vpn.data.entities.ads.AdProvider
import host.mate.vpn.data.entities.firebase.App
import moxy.viewstate.strategy.alias.OneExecution
import moxy.viewstate.strategy.alias.Skip

interface MainView : InterstitialAdView, LoadingView, MessageView {
	/**
	 * Skip drops the command, rather than queueing it, when no view is attached.
	 */
	@Skip
	fun hideLoading2()

	@OneExecution
	fun showApps(apps: List<App>)
	@OneExecution
	fun showAd(provider: AdProvider, placement: String, time: Long)
	@OneExecution
	fun showRewardEarned(timeLeftInMillis: Long, rewardInMinutes: Int, largeRewardInMinutes: Int, currentRewardInARow: Int, rewardsUntilBigRewardCount: Int)
	@OneExecution
	fun showStorePage()
	@OneExecution
	fun showRateAppDialog()
	@OneExecution
	fun showInAppReview()
	@OneExecution
	fun cancelBaitNotification()
	@OneExecution
	fun showRemainingTime(timeLeftInMillis: Long)
	@OneExecution
	fun scheduleBaitNotification(afterMinutes: Int, loopMinutes: Int)
	@OneExecution
	fun showRewardedAdNow(provider: AdProvider, placement: String)
}
