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
 * Each track* method makes exactly one call on the listener and returns that call's result. The
 * pairing is set only by this table, since a listener method's name does not follow the track*
 * name that reaches it. Check here before renaming either side.
 */
class AnalyticsTracker(
    private val analyticsRepository: AnalyticsReporter,
) {

    fun trackVpnSessionStarted() = analyticsRepository.logPromotionalSkipped()
    fun trackVpnSessionEnded() = analyticsRepository.logReviewFlowLaunched()

    /**
     * Both Int values are passed through unchanged and in the same order; no range checks are made
     * here.
     */
    fun trackDataUsage(first: Int, second: Int) = analyticsRepository.logRewardFlowCancel(first, second)
    fun trackTimeSpent(first: Int, second: Int) = analyticsRepository.logRewardFlowContinueTo(first, second)
    fun trackConnectionQuality(first: Int, second: Int) = analyticsRepository.logRewardFlowView(first, second)

    /**
     * Events with a payload object go through onAnalyticEvent; the rest use dedicated listener
     * callbacks.
     */
    fun trackSwitchedToBrowser() = analyticsRepository.onAnalyticEvent(SwitchedToBrowser)

    fun trackRateUsClicked() = analyticsRepository.onAnalyticEvent(TaskRateUsClicked)

    fun trackShareNowClicked() = analyticsRepository.onAnalyticEvent(TaskShareNowClicked)

    fun trackTaskCompleted() = analyticsRepository.logTutorialContinueWithBasicClicked()

    fun trackTaskReviewed() = analyticsRepository.logTutorialScreenShown()

    fun trackTaskDismissed() = analyticsRepository.logTutorialTryItClicked()

    fun trackAppOpened() = analyticsRepository.logInterstitialAdClick()
    /**
     * rewardName is forwarded as given, empty string included.
     */
    fun trackRewardClaimed(rewardName: String) = analyticsRepository.logRewardedAdClick(rewardName)
    fun trackRewardViewed(rewardName: String) = analyticsRepository.logAdRewarded(rewardName)

    fun trackPaywallShown() = analyticsRepository.logAppOpenAdView()

    fun trackRewardEarned() = analyticsRepository.logInterstitialAdView()

    fun trackRewardCancelled() = analyticsRepository.logRewardedAdView()

    fun trackAddVpnMinutesClicked() {
        analyticsRepository.onAnalyticEvent(AddVpnMinutesClicked)
    }

    fun trackSubscribeTapped() = analyticsRepository.logBillingRetryFixClicked()

    fun trackPurchaseDismissed() = analyticsRepository.logBillingRetryShown()

    // --- Browser explicit mode ---
    fun trackBrowserExplicitConfirmed() = analyticsRepository.onAnalyticEvent(BrowserExplicitConfirmed)
    fun trackBrowserExplicitRejected() = analyticsRepository.onAnalyticEvent(BrowserExplicitRejected)
    /**
     * A fresh BrowserPresetLaunched is built per call, so each launch carries its own webPage.
     */
    fun trackBrowserPresetLaunched(webPage: WebPage) {
        analyticsRepository.onAnalyticEvent(BrowserPresetLaunched(webPage))
    }
    fun trackBrowserSearchLaunched() = analyticsRepository.onAnalyticEvent(BrowserSearchLaunched)
    fun trackBrowserUrlLoadStarted() = analyticsRepository.onAnalyticEvent(BrowserUrlLoadStarted)

    fun trackAdWatched() = analyticsRepository.logChurnOfferAccepted()
    fun trackInterstitialShown() = analyticsRepository.logChurnNotificationOpened()
    fun trackBannerShown() = analyticsRepository.logChurnNotificationSent()

    fun trackOfferDismissed() = analyticsRepository.logExpirationContinueForFreeClicked()
    fun trackReviewRequested() = analyticsRepository.logExpirationPremiumClicked()
    fun trackNotificationOpened() = analyticsRepository.logExpirationShown()
    fun trackFeatureUnlocked() = analyticsRepository.logExpirationSkipped()

    /**
     * The app object is forwarded unchanged to onAppToggled.
     */
    fun trackAppOpenedFromList(app: App) = analyticsRepository.logPromotionalAppLaunched(app)
    fun trackSettingsOpened() = analyticsRepository.logPromotionalDisabled()
    fun trackSupportOpened() = analyticsRepository.logPromotionalExplicitConfirmed()
    fun trackTutorialStarted() = analyticsRepository.logPromotionalExplicitRejected()
    fun trackSurveyCompleted() = analyticsRepository.logPromotionalGoToBrowser()
}
