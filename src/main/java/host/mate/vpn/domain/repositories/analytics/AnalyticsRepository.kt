/*
 * Sends the app's analytics to Firebase Analytics and AppsFlyer, and keeps user properties in
 * Firebase. Almost every log method wraps its arguments in an event object and hands it to
 * onAnalyticEvent, which logs that event to both services. The ad view and ad click methods send a
 * generic AdView or AdClick first and then a specific event, so each of those calls produces two
 * events. The set methods go through applyAttribute, which remembers the last string sent for each
 * key and pushes only values that changed, and only to Firebase. When the lifecycle is created,
 * AppOpened is recorded and the app version, last-seen time and VPN-configured flag are set.
 */
package host.mate.vpn.domain.repositories.analytics

import android.content.Context

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import com.android.billingclient.api.SkuDetails
import com.appsflyer.AppsFlyerLib
import com.appsflyer.attribution.AppsFlyerRequestListener
import com.google.firebase.analytics.FirebaseAnalytics

import app.logging.LogHub
import app.vpn.events.AnalyticsReporter
import app.prefs.ServerPreference

import host.mate.vpn.data.entities.IfConfig
import host.mate.vpn.data.entities.analytics.ActiveBrowsing
import host.mate.vpn.data.entities.analytics.ActiveSession
import host.mate.vpn.data.entities.analytics.ActiveVpn
import host.mate.vpn.data.entities.analytics.AdClick
import host.mate.vpn.data.entities.analytics.AdClickInterstitial
import host.mate.vpn.data.entities.analytics.AdClickRewarded
import host.mate.vpn.data.entities.analytics.AdRewarded
import host.mate.vpn.data.entities.analytics.AdView
import host.mate.vpn.data.entities.analytics.AdViewAppOpen
import host.mate.vpn.data.entities.analytics.AdViewInterstitial
import host.mate.vpn.data.entities.analytics.AdViewRewarded
import host.mate.vpn.data.entities.analytics.AnalyticEvent
import host.mate.vpn.data.entities.analytics.ApiUserId
import host.mate.vpn.data.entities.analytics.AppOpened
import host.mate.vpn.data.entities.analytics.AppVersion
import host.mate.vpn.data.entities.analytics.AsnOrg
import host.mate.vpn.data.entities.analytics.AttemptedToConnectPremium
import host.mate.vpn.data.entities.analytics.Attribute
import host.mate.vpn.data.entities.analytics.BaitNotificationOpened
import host.mate.vpn.data.entities.analytics.BillingRetryFixClicked
import host.mate.vpn.data.entities.analytics.BillingRetryShown
import host.mate.vpn.data.entities.analytics.ChurnNotificationOpened
import host.mate.vpn.data.entities.analytics.ChurnNotificationSent
import host.mate.vpn.data.entities.analytics.ChurnOfferAccepted
import host.mate.vpn.data.entities.analytics.ConnectionExpired
import host.mate.vpn.data.entities.analytics.CurrentSelectedServer
import host.mate.vpn.data.entities.analytics.ExpirationContinueForFreeClicked
import host.mate.vpn.data.entities.analytics.ExpirationPremiumClicked
import host.mate.vpn.data.entities.analytics.ExpirationShown
import host.mate.vpn.data.entities.analytics.ExpirationSkipped
import host.mate.vpn.data.entities.analytics.GeoCountry
import host.mate.vpn.data.entities.analytics.LastSeen
import host.mate.vpn.data.entities.analytics.PromotionalAppLaunched
import host.mate.vpn.data.entities.analytics.PromotionalDisabled
import host.mate.vpn.data.entities.analytics.PromotionalExplicitConfirmed
import host.mate.vpn.data.entities.analytics.PromotionalExplicitRejected
import host.mate.vpn.data.entities.analytics.PromotionalGoToBrowser
import host.mate.vpn.data.entities.analytics.PromotionalSkipped
import host.mate.vpn.data.entities.analytics.PurchaseCancelled
import host.mate.vpn.data.entities.analytics.PurchaseIntended
import host.mate.vpn.data.entities.analytics.PurchaseStatus
import host.mate.vpn.data.entities.analytics.Purchased
import host.mate.vpn.data.entities.analytics.ReferralCodeInitiated
import host.mate.vpn.data.entities.analytics.RegionCode
import host.mate.vpn.data.entities.analytics.ReviewFlowLaunched
import host.mate.vpn.data.entities.analytics.RewardFlowCancel
import host.mate.vpn.data.entities.analytics.RewardFlowComplete
import host.mate.vpn.data.entities.analytics.RewardFlowContinueTo
import host.mate.vpn.data.entities.analytics.RewardFlowView
import host.mate.vpn.data.entities.analytics.ServerConnected
import host.mate.vpn.data.entities.analytics.ServerDisconnected
import host.mate.vpn.data.entities.analytics.ServerFailedConnection
import host.mate.vpn.data.entities.analytics.TutorialConcierge
import host.mate.vpn.data.entities.analytics.TutorialContinueWithBasicClicked
import host.mate.vpn.data.entities.analytics.TutorialScreenShown
import host.mate.vpn.data.entities.analytics.TutorialTryItClicked
import host.mate.vpn.data.entities.analytics.UserType
import host.mate.vpn.data.entities.analytics.UtmSourceInitialized
import host.mate.vpn.data.entities.analytics.VpnConfigured
import host.mate.vpn.data.entities.analytics.VpnNotificationClicked
import host.mate.vpn.data.entities.analytics.WhitelistChanged
import host.mate.vpn.data.entities.firebase.App
import host.mate.vpn.data.entities.server.Server

import java.io.IOException

class AnalyticsRepository(
    private val context: Context,
    lifecycle: Lifecycle,
    private val versionName: String,
    private val serverPreference: ServerPreference,
) : AnalyticsReporter {
    /**
     * Maps each user property key to the last string pushed for it. The map lives in memory only,
     * so a new instance pushes every attribute again once.
     */
    private val attributes = hashMapOf<String, String>()
    private val appsFlyer = AppsFlyerLib.getInstance()
    private val firebaseAnalytics = FirebaseAnalytics.getInstance(context)

    init {
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                // AppOpened is logged before the three attributes are applied.
                onAnalyticEvent(AppOpened)

                applyAttribute(AppVersion(versionName))
                applyAttribute(LastSeen(System.currentTimeMillis()))
                // The flag is read from the stored preference, which setVpnConfigured writes.
                applyAttribute(VpnConfigured(serverPreference.isVpnConfigured()))
            }
        })
    }

    override fun logChurnNotificationOpened() { onAnalyticEvent(ChurnNotificationOpened) }
    override fun logExpirationPremiumClicked() { onAnalyticEvent(ExpirationPremiumClicked) }
    override fun logExpirationSkipped() { onAnalyticEvent(ExpirationSkipped) }
    override fun logServerFailedConnection(server: Server, error: String) { onAnalyticEvent(ServerFailedConnection(server, error)) }
    override fun logWhitelistChanged() { onAnalyticEvent(WhitelistChanged) }
    override fun logAppOpenAdView() {
        // The generic AdView is sent before the app-open specific event, and every ad view method
        // keeps this order.
        onAnalyticEvent(AdView())
        onAnalyticEvent(AdViewAppOpen())
    }
    /**
     * The attribute is applied first and then persisted. Persisting it lets the next onCreate read
     * true at startup.
     */
    override fun setVpnConfigured() {
        applyAttribute(VpnConfigured(true))
        serverPreference.saveVpnConfigured()
    }
    override fun logChurnNotificationSent() { onAnalyticEvent(ChurnNotificationSent) }
    override fun logBaitNotificationOpened() { onAnalyticEvent(BaitNotificationOpened) }

    /**
     * The same ID goes to AppsFlyer as the customer user ID, to Firebase as the user ID, and to
     * the attribute cache as a user property.
     */
    override fun setUserId(userId: String) {
        appsFlyer.setCustomerUserId(userId)
        firebaseAnalytics.setUserId(userId)
        applyAttribute(ApiUserId(userId))
    }

    override fun onAnalyticEvent(event: AnalyticEvent) {
        // The attributes part of the log line appears only when the event has attributes.
        LogHub.e("logEvent: ${event.name}" + (if (event.attributes.isNotEmpty()) ", attrs: ${event.attributes}" else ""))
        // Firebase gets the event's attributes as a Bundle, while AppsFlyer gets the raw
        // attributes map under the same event name.
        val bundle = event.bundleAttributes()
        event.jsonAttributes()
        firebaseAnalytics.logEvent(event.name, bundle)
        // A new listener object is created for each call.
        appsFlyer.logEvent(context, event.name, event.attributes, AttributionRequestListener())
    }

    override fun logActiveBrowsing(sessionCount: Int) {
        // Only counts that are listed in BROWSING_MILESTONES are logged. For example, 20 logs
        // ActiveBrowsing(20), while 21 logs nothing.
        if (sessionCount in BROWSING_MILESTONES) onAnalyticEvent(ActiveBrowsing(sessionCount))
    }

    override fun logPromotionalExplicitRejected() { onAnalyticEvent(PromotionalExplicitRejected) }
    override fun logBillingRetryShown() { onAnalyticEvent(BillingRetryShown) }
    override fun logBillingRetryFixClicked() { onAnalyticEvent(BillingRetryFixClicked) }

    override fun logServerDisconnected(server: Server, connectionSeconds: Int) {
        onAnalyticEvent(ServerDisconnected(server, connectionSeconds))
    }

    override fun logServerConnected(server: Server) {
        onAnalyticEvent(ServerConnected(server))
    }

    override fun setPurchaseStatus(status: String) {
        // The status string is stored as a user property, not as an event, so repeating the same
        // status pushes nothing.
        applyAttribute(PurchaseStatus(status))
    }

    override fun logRewardFlowComplete(currentIndex: Int, rewardIndex: Int) {
        // Both indexes are passed to the event unchanged. The reward flow view, cancel and
        // continue methods do the same.
        onAnalyticEvent(RewardFlowComplete(currentIndex, rewardIndex))
    }

    @Throws(IOException::class)
    override fun logPurchaseIntended(product: SkuDetails) {
        onAnalyticEvent(PurchaseIntended(product))
    }

    override fun onDisconnected() { onAnalyticEvent(ChurnOfferAccepted) }

    // The churn gift was claimed.
    override fun logChurnOfferAccepted() { onAnalyticEvent(ChurnOfferAccepted) }

    override fun logPromotionalGoToBrowser() { onAnalyticEvent(PromotionalGoToBrowser) }

    override fun logRewardFlowView(currentIndex: Int, rewardIndex: Int) {
        onAnalyticEvent(RewardFlowView(currentIndex, rewardIndex))
    }

    override fun logInterstitialAdView() {
        onAnalyticEvent(AdView())
        onAnalyticEvent(AdViewInterstitial())
    }

    override fun logRewardFlowCancel(currentIndex: Int, rewardIndex: Int) {
        onAnalyticEvent(RewardFlowCancel(currentIndex, rewardIndex))
    }

    override fun logRewardedAdView() {
        onAnalyticEvent(AdView())
        onAnalyticEvent(AdViewRewarded())
    }

    override fun logTutorialScreenShown() { onAnalyticEvent(TutorialScreenShown) }

    @Throws(IOException::class)
    override fun logPurchaseCancelled(product: SkuDetails, error: String) {
        onAnalyticEvent(PurchaseCancelled(product, error))
    }

    @Throws(IOException::class)
    override fun logPurchased(product: SkuDetails) {
        onAnalyticEvent(Purchased(product))
    }

    override fun setUserType(isPremium: Boolean) {
        // Calling this repeatedly with the same flag pushes the property only once.
        applyAttribute(UserType(isPremium))
    }

    override fun logExpirationContinueForFreeClicked() { onAnalyticEvent(ExpirationContinueForFreeClicked) }

    override fun logAttemptedToConnectPremium(server: Server) {
        // The server is handed to the event object, which decides which of its fields become
        // attributes.
        onAnalyticEvent(AttemptedToConnectPremium(server))
    }

    override fun logAdRewarded(rewardName: String) { onAnalyticEvent(AdRewarded(rewardName)) }

    override fun logActiveSession(sessionCount: Int) {
        // Same milestone rule as logActiveBrowsing, with SESSION_MILESTONES: 2, 20 and 100 log; other
        // values do not.
        if (sessionCount in SESSION_MILESTONES) onAnalyticEvent(ActiveSession(sessionCount))
    }

    override fun logInterstitialAdClick() {
        onAnalyticEvent(AdClick())
        onAnalyticEvent(AdClickInterstitial())
    }

    override fun setIfConfig(ifConfig: IfConfig) {
        // A null field becomes an empty string, so the property is still set, and repeated nulls
        // push only once.
        applyAttribute(RegionCode(ifConfig.regionCode ?: ""))
        applyAttribute(GeoCountry(ifConfig.countryIso ?: ""))
        applyAttribute(AsnOrg(ifConfig.asnOrg ?: ""))
    }

    override fun logTutorialTryItClicked() { onAnalyticEvent(TutorialTryItClicked) }

    override fun logTutorialConcierge(afStatus: String, afName: String, afMediaSource: String, conciergeType: String, conciergeItems: String) {
        // Named arguments keep the five strings tied to the right fields, because all of them
        // share the String type.
        onAnalyticEvent(TutorialConcierge(
            afStatus = afStatus,
            afName = afName,
            afMediaSource = afMediaSource,
            conciergeType = conciergeType,
            conciergeItems = conciergeItems
        ))
    }

    override fun logTutorialContinueWithBasicClicked() { onAnalyticEvent(TutorialContinueWithBasicClicked) }
    override fun logRewardedAdClick(rewardName: String) {
        // The rewarded click sends the generic AdClick first and then AdClickRewarded, which
        // carries the reward name.
        onAnalyticEvent(AdClick())
        onAnalyticEvent(AdClickRewarded(rewardName))
    }

    override fun logConnectionExpired(reason: String) { onAnalyticEvent(ConnectionExpired(reason)) }
    /**
     * The selected server is stored as a user property, so selecting the same server again is
     * deduplicated by applyAttribute.
     */
    override fun setCurrentSelectedServer(server: Server) { applyAttribute(CurrentSelectedServer(server)) }
    override fun logPromotionalSkipped() { onAnalyticEvent(PromotionalSkipped) }
    override fun logPromotionalDisabled() { onAnalyticEvent(PromotionalDisabled) }
    override fun logReferralCodeInitiated() { onAnalyticEvent(ReferralCodeInitiated) }
    override fun logRewardFlowContinueTo(currentIndex: Int, rewardIndex: Int) {
        onAnalyticEvent(RewardFlowContinueTo(currentIndex, rewardIndex))
    }

    override fun logExpirationShown() { onAnalyticEvent(ExpirationShown) }
    override fun logReviewFlowLaunched() { onAnalyticEvent(ReviewFlowLaunched) }
    override fun logPromotionalExplicitConfirmed() { onAnalyticEvent(PromotionalExplicitConfirmed) }
    override fun logPromotionalAppLaunched(app: App) { onAnalyticEvent(PromotionalAppLaunched(app)) }
    override fun logVpnNotificationClicked() { onAnalyticEvent(VpnNotificationClicked) }
    override fun logActiveVpn(connectionCount: Int) {
        // Only connection numbers 1, 5 and 10 log ActiveVpn.
        if (connectionCount in VPN_MILESTONES) onAnalyticEvent(ActiveVpn(connectionCount))
    }
    override fun logUtmSourceInitialized(utmSource: String) {
        onAnalyticEvent(UtmSourceInitialized(utmSource))
    }

    // Pushes only attributes whose value changed since the last call
    private fun applyAttribute(attr: Attribute) {
        // An attribute can carry several keys, and each one is compared on its own, so only the
        // keys that changed are pushed.
        for ((key, value) in attr.attrs) {
            val attrValue = value.toString()
            // An absent key reads as null, which never equals a string, so the first value for any
            // key is always pushed. Example: the first setUserType pushes the property, and an
            // identical second call pushes nothing.
            if (attributes[key] != attrValue) {
                attributes[key] = attrValue
                LogHub.e("setAttribute: $key -> $attrValue")
                // User properties go only to Firebase, and AppsFlyer receives none of them.
                firebaseAnalytics.setUserProperty(key, attrValue)
            }
        }
    }

    /**
     * Membership is checked with "in" on these arrays, so only exact matches count. Values between
     * the listed ones never log.
     */
    companion object {
        @Deprecated("")
        private val SESSION_MILESTONES = arrayOf(2, 20, 100)

        @Deprecated("")
        private val VPN_MILESTONES = arrayOf(1, 5, 10)

        @Deprecated("")
        private val BROWSING_MILESTONES = arrayOf(1, 20, 50)
    }

    /**
     * Both callbacks are empty, so the outcome of each AppsFlyer request is not acted on or
     * logged.
     */
    class AttributionRequestListener : AppsFlyerRequestListener {
        override fun onSuccess() { }
        override fun onError(errorCode: Int, errorDesc: String) { }
    }
}
