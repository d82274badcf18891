/*
 * Declares the app's analytics calls. The set methods record user and session properties such as
 * user type, id, selected server and IP config. The log methods report single events about
 * purchases, ads, reward flows, the tutorial, notifications, promotions and VPN connections.
 */
package app.vpn.events

import com.android.billingclient.api.SkuDetails
import host.mate.vpn.data.entities.IfConfig
import host.mate.vpn.data.entities.analytics.AnalyticEvent
import host.mate.vpn.data.entities.firebase.App
import host.mate.vpn.data.entities.server.Server

interface AnalyticsReporter {

    fun logExpirationContinueForFreeClicked()

    fun logInterstitialAdClick()

    fun setUserType(isPremium: Boolean)

    fun onDisconnected()

    fun logPromotionalGoToBrowser()

    fun setPurchaseStatus(status: String)

    fun logPromotionalSkipped()

    fun logReferralCodeInitiated()

    fun setCurrentSelectedServer(server: Server)

    /**
     * Takes the Play Billing SkuDetails of the item and an error text.
     */
    fun logPurchaseCancelled(sku: SkuDetails, error: String)

    fun logRewardFlowComplete(currentIndex: Int, rewardIndex: Int)

    fun logPurchaseIntended(sku: SkuDetails)

    /**
     * This has the same (Int, Int) signature as logRewardFlowComplete, so the compiler cannot catch a
     * call to the wrong one.
     */
    fun logRewardFlowCancel(currentIndex: Int, rewardIndex: Int)

    fun logInterstitialAdView()

    fun logPromotionalExplicitRejected()

    fun logBillingRetryShown()

    fun logServerConnected(server: Server)

    fun logServerFailedConnection(server: Server, error: String)

    /**
     * Has the same (Int, Int) shape as the other reward-flow calls, with currentIndex first.
     */
    fun logRewardFlowContinueTo(currentIndex: Int, rewardIndex: Int)

    fun logTutorialContinueWithBasicClicked()

    /**
     * Takes a count rather than a flag, as logActiveSession and logActiveBrowsing do.
     */
    fun logActiveVpn(connectionCount: Int)

    fun logUtmSourceInitialized(utmSource: String)

    fun logTutorialScreenShown()

    fun logRewardedAdView()

    fun logWhitelistChanged()

    fun logExpirationPremiumClicked()

    fun setUserId(userId: String)

    fun logBaitNotificationOpened()

    fun setIfConfig(config: IfConfig)

    /**
     * Five String parameters in a row, so swapped arguments still compile; keep this order at
     * every call site.
     */
    fun logTutorialConcierge(afStatus: String, afName: String, afMediaSource: String, conciergeType: String, conciergeItems: String)

    fun logExpirationSkipped()

    fun logPurchased(sku: SkuDetails)

    fun logAppOpenAdView()

    fun setVpnConfigured()

    /**
     * Takes a prebuilt AnalyticEvent rather than naming the event in the method.
     */
    fun onAnalyticEvent(event: AnalyticEvent)

    fun logChurnNotificationSent()

    fun logPromotionalDisabled()

    fun logTutorialTryItClicked()

    fun logActiveSession(sessionCount: Int)

    fun logRewardFlowView(currentIndex: Int, rewardIndex: Int)

    fun logAdRewarded(rewardName: String)

    fun logChurnNotificationOpened()

    fun logRewardedAdClick(rewardName: String)

    /**
     * The connection length is given in whole seconds.
     */
    fun logServerDisconnected(server: Server, connectionSeconds: Int)

    fun logActiveBrowsing(sessionCount: Int)

    fun logBillingRetryFixClicked()

    fun logVpnNotificationClicked()

    fun logAttemptedToConnectPremium(server: Server)

    fun logConnectionExpired(reason: String)

    /**
     * This App is the Firebase entity type, not the installed-app App from the apps list.
     */
    fun logPromotionalAppLaunched(app: App)

    fun logPromotionalExplicitConfirmed()

    fun logReviewFlowLaunched()

    fun logExpirationShown()

    fun logChurnOfferAccepted()

}
