/*
 * Turns app events into calls on one AnalyticsReporter, so callers depend on this class rather
 * than on the reporter itself. Two styles of call are used: dedicated log* methods, some taking
 * indices, reward names or an App, and onAnalyticEvent with an event value from the analytics
 * entities. The class holds no state besides the reporter, so its methods may be called in any
 * order.
 */
package app.business

import app.vpn.events.AnalyticsReporter
import host.mate.vpn.data.entities.analytics.AddVpnMinutesClicked
import host.mate.vpn.data.entities.analytics.BrowserExplicitConfirmed
import host.mate.vpn.data.entities.analytics.BrowserExplicitRejected
import host.mate.vpn.data.entities.analytics.BrowserPresetLaunched
import host.mate.vpn.data.entities.analytics.BrowserSearchLaunched
import host.mate.vpn.data.entities.analytics.BrowserUrlLoadStarted
import host.mate.vpn.data.entities.analytics.SwitchedToBrowser
import host.mate.vpn.data.entities.analytics.TaskRateUsClicked
import host.mate.vpn.data.entities.analytics.TaskShareNowClicked
import host.mate.vpn.data.entities.firebase.App
import host.mate.vpn.data.entities.firebase.WebPage

/**
 * Each track* method makes exactly one call on the listener and returns that call's result. A
 * track* method is named after the event it logs, so its listener call has the matching log*
 * name or passes that event to onAnalyticEvent.
 */
class AnalyticsTracker(
    private val analyticsRepository: AnalyticsReporter,
) {

    fun trackPromotionalSkipped() = analyticsRepository.logPromotionalSkipped()
    fun trackReviewFlowLaunched() = analyticsRepository.logReviewFlowLaunched()

    /**
     * Both indices go through in the same order, currentIndex first, so swapping the arguments at
     * a call site swaps them in the logged event.
     */
    fun trackRewardFlowCancel(currentIndex: Int, rewardIndex: Int) = analyticsRepository.logRewardFlowCancel(currentIndex, rewardIndex)
    fun trackRewardFlowContinueTo(currentIndex: Int, rewardIndex: Int) = analyticsRepository.logRewardFlowContinueTo(currentIndex, rewardIndex)
    fun trackRewardFlowView(currentIndex: Int, rewardIndex: Int) = analyticsRepository.logRewardFlowView(currentIndex, rewardIndex)

    /**
     * SwitchedToBrowser is referenced without a constructor call, so the same value is passed on
     * every call; the same holds for every other onAnalyticEvent call here except the preset one.
     */
    fun trackSwitchedToBrowser() = analyticsRepository.onAnalyticEvent(SwitchedToBrowser)

    fun trackRateUsClicked() = analyticsRepository.onAnalyticEvent(TaskRateUsClicked)

    fun trackShareNowClicked() = analyticsRepository.onAnalyticEvent(TaskShareNowClicked)

    fun trackTutorialContinueWithBasicClicked() = analyticsRepository.logTutorialContinueWithBasicClicked()

    fun trackTutorialScreenShown() = analyticsRepository.logTutorialScreenShown()

    fun trackTutorialTryItClicked() = analyticsRepository.logTutorialTryItClicked()

    fun trackInterstitialAdClick() = analyticsRepository.logInterstitialAdClick()
    /**
     * rewardName is forwarded as given, and neither method checks for an empty or unknown name.
     */
    fun trackRewardedAdClick(rewardName: String) = analyticsRepository.logRewardedAdClick(rewardName)
    fun trackAdRewarded(rewardName: String) = analyticsRepository.logAdRewarded(rewardName)

    fun trackAppOpenAdView() = analyticsRepository.logAppOpenAdView()

    fun trackInterstitialAdView() = analyticsRepository.logInterstitialAdView()

    fun trackRewardedAdView() = analyticsRepository.logRewardedAdView()

    /**
     * With a block body this returns Unit, not whatever onAnalyticEvent returns.
     */
    fun trackAddVpnMinutesClicked() {
        analyticsRepository.onAnalyticEvent(AddVpnMinutesClicked)
    }

    fun trackBillingRetryFixClicked() = analyticsRepository.logBillingRetryFixClicked()

    fun trackBillingRetryShown() = analyticsRepository.logBillingRetryShown()

    // --- Browser explicit mode ---
    fun trackBrowserExplicitConfirmed() = analyticsRepository.onAnalyticEvent(BrowserExplicitConfirmed)
    fun trackBrowserExplicitRejected() = analyticsRepository.onAnalyticEvent(BrowserExplicitRejected)
    /**
     * A new BrowserPresetLaunched is built around the given page on each call; as with
     * trackAddVpnMinutesClicked, the block body makes the result Unit.
     */
    fun trackBrowserPresetLaunched(webPage: WebPage) {
        analyticsRepository.onAnalyticEvent(BrowserPresetLaunched(webPage))
    }
    fun trackBrowserSearchLaunched() = analyticsRepository.onAnalyticEvent(BrowserSearchLaunched)
    fun trackBrowserUrlLoadStarted() = analyticsRepository.onAnalyticEvent(BrowserUrlLoadStarted)

    /**
     * Apart from trackPromotionalAppLaunched, the churn, expiration and promotional methods below
     * take no arguments, so each call records only that the event happened.
     */
    fun trackChurnOfferAccepted() = analyticsRepository.logChurnOfferAccepted()
    fun trackChurnNotificationOpened() = analyticsRepository.logChurnNotificationOpened()
    fun trackChurnNotificationSent() = analyticsRepository.logChurnNotificationSent()

    fun trackExpirationContinueForFreeClicked() = analyticsRepository.logExpirationContinueForFreeClicked()
    fun trackExpirationPremiumClicked() = analyticsRepository.logExpirationPremiumClicked()
    fun trackExpirationShown() = analyticsRepository.logExpirationShown()
    fun trackExpirationSkipped() = analyticsRepository.logExpirationSkipped()

    /**
     * The app object is forwarded unchanged to logPromotionalAppLaunched.
     */
    fun trackPromotionalAppLaunched(app: App) = analyticsRepository.logPromotionalAppLaunched(app)
    fun trackPromotionalDisabled() = analyticsRepository.logPromotionalDisabled()
    fun trackPromotionalExplicitConfirmed() = analyticsRepository.logPromotionalExplicitConfirmed()
    fun trackPromotionalExplicitRejected() = analyticsRepository.logPromotionalExplicitRejected()
    fun trackPromotionalGoToBrowser() = analyticsRepository.logPromotionalGoToBrowser()
}
