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

    fun trackVpnSessionStarted() = analyticsRepository.onPurchaseStarted()
    fun trackVpnSessionEnded() = analyticsRepository.onSettings()

    /**
     * Both Int values are passed through unchanged and in the same order; no range checks are made
     * here.
     */
    fun trackDataUsage(first: Int, second: Int) = analyticsRepository.onRangeChanged(first, second)
    fun trackTimeSpent(first: Int, second: Int) = analyticsRepository.onPageChanged(first, second)
    fun trackConnectionQuality(first: Int, second: Int) = analyticsRepository.onCountChanged(first, second)

    /**
     * Events with a payload object go through onAnalyticEvent; the rest use dedicated listener
     * callbacks.
     */
    fun trackSwitchedToBrowser() = analyticsRepository.onAnalyticEvent(SwitchedToBrowser)

    fun trackRateUsClicked() = analyticsRepository.onAnalyticEvent(TaskRateUsClicked)

    fun trackShareNowClicked() = analyticsRepository.onAnalyticEvent(TaskShareNowClicked)

    fun trackTaskCompleted() = analyticsRepository.onBackPressed()

    fun trackTaskReviewed() = analyticsRepository.onLoginClicked()

    fun trackTaskDismissed() = analyticsRepository.onReset()

    fun trackAppOpened() = analyticsRepository.onSetupFinished()
    /**
     * rewardName is forwarded as given, empty string included.
     */
    fun trackRewardClaimed(rewardName: String) = analyticsRepository.onLinkOpened(rewardName)
    fun trackRewardViewed(rewardName: String) = analyticsRepository.onError(rewardName)

    fun trackPaywallShown() = analyticsRepository.onStart()

    fun trackRewardEarned() = analyticsRepository.onRefresh()

    fun trackRewardCancelled() = analyticsRepository.onLogoutClicked()

    fun trackAddVpnMinutesClicked() {
        analyticsRepository.onAnalyticEvent(AddVpnMinutesClicked)
    }

    fun trackSubscribeTapped() = analyticsRepository.onSkipped()

    fun trackPurchaseDismissed() = analyticsRepository.onDialogDismissed()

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

    fun trackAdWatched() = analyticsRepository.onAdWatched()
    fun trackInterstitialShown() = analyticsRepository.onFinish()
    fun trackBannerShown() = analyticsRepository.onPause()

    fun trackOfferDismissed() = analyticsRepository.onSetupStarted()
    fun trackReviewRequested() = analyticsRepository.onClose()
    fun trackNotificationOpened() = analyticsRepository.onAbout()
    fun trackFeatureUnlocked() = analyticsRepository.onCancel()

    /**
     * The app object is forwarded unchanged to onAppToggled.
     */
    fun trackAppOpenedFromList(app: App) = analyticsRepository.onAppToggled(app)
    fun trackSettingsOpened() = analyticsRepository.onReady()
    fun trackSupportOpened() = analyticsRepository.onHelp()
    fun trackTutorialStarted() = analyticsRepository.onDialogShown()
    fun trackSurveyCompleted() = analyticsRepository.onConnecting()
}
