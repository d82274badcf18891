/*
 * Decides, for each user action in the VPN app (boot, connect, disconnect, browser use, whitelist,
 * rewards), whether to show purchase, privacy, rate-us or ad screens, and publishes each decision
 * as an event on one of three subjects that the UI reads through the delayed stream methods. Each
 * public flow method first runs prepareBusinessFlow, which loads the cached subscription and
 * remote configs in one zip, stores them, and then starts listening to VPN and subscription state;
 * once the four configs are set, later calls skip loading. Free connection time is an absolute
 * expiry timestamp mirrored in BusinessPreference. Rewards extend it, and a one-second timer that
 * runs while a free user is connected disconnects the VPN once the timestamp passes. Most ad and
 * purchase checks begin with !subscribed, so subscribers skip those branches.
 */
package app.business

import androidx.lifecycle.Lifecycle
import app.remoteconfig.RemoteConfigSource
import app.scheduler.SchedulerProvider
import app.screen.ScreenController
import app.vpn.events.AnalyticsReporter
import host.mate.vpn.data.entities.VpnState
import host.mate.vpn.data.entities.ads.AdProvider
import host.mate.vpn.data.entities.business.AdEvent
import host.mate.vpn.data.entities.business.AddVpnTime
import host.mate.vpn.data.entities.business.ApplyWhitelist
import host.mate.vpn.data.entities.business.BusinessEvent
import host.mate.vpn.data.entities.business.ConnectToVpn
import host.mate.vpn.data.entities.business.RateApp
import host.mate.vpn.data.entities.business.RequestVpnPermissions
import host.mate.vpn.data.entities.business.RewardType
import host.mate.vpn.data.entities.business.ShareApp
import host.mate.vpn.data.entities.business.ShowAppOpenAd
import host.mate.vpn.data.entities.business.ShowBrowser
import host.mate.vpn.data.entities.business.ShowConnectionExpired
import host.mate.vpn.data.entities.business.ShowInterstitialAd
import host.mate.vpn.data.entities.business.ShowPrivacy
import host.mate.vpn.data.entities.business.ShowPurchase
import host.mate.vpn.data.entities.business.ShowRateUs
import host.mate.vpn.data.entities.business.ShowRewardedAdToApplyWhitelist
import host.mate.vpn.data.entities.business.ShowRewardedAdToConnectVpn
import host.mate.vpn.data.entities.business.ShowRewardedAdToOpenBrowser
import host.mate.vpn.data.entities.business.ShowVpnConnectionRewardEarned
import host.mate.vpn.data.entities.business.ShowVpnConnectionTimeEarned
import host.mate.vpn.data.entities.business.VpnConnectionTimeLeft
import host.mate.vpn.data.entities.business.VpnEvent
import host.mate.vpn.data.entities.firebase.AdMonetizationRemoteConfig
import host.mate.vpn.data.entities.firebase.AdRewardsRemoteConfig
import host.mate.vpn.data.entities.firebase.BusinessFlowRemoteConfig
import host.mate.vpn.data.entities.firebase.ConnectedOnboardingRemoteConfig
import host.mate.vpn.data.entities.firebase.toAdProvider
import host.mate.vpn.data.entities.server.Server
import java.util.concurrent.TimeUnit
import app.prefs.BusinessPreference
import subscription.SubscriptionRepository
import vpn.VpnManager
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.PublishSubject
import timber.log.Timber

/**
 * Config loading and state listening start only when a caller subscribes to a Completable or
 * Single returned by a public method, because that work happens inside prepareBusinessFlow.
 * Construction itself only reads the stored expiry and records the first launch time.
 */
class BusinessFlowManager(
    lifecycle: Lifecycle,
    private val serviceHelper: ScreenController,
    private val vpnRepository: VpnManager,
    private val remoteConfigRepository: RemoteConfigSource,
    private val subscriptionRepository: SubscriptionRepository,
    private val analyticsRepository: AnalyticsReporter,
    private val businessPreference: BusinessPreference,
    private val schedulerProvider: SchedulerProvider,
) {

    /**
     * Set from the cached subscription when configs load, then from every subscriptionUpdates
     * emission, where a non-empty result counts as subscribed.
     */
    private var subscribed = false
    /**
     * The four lateinit configs are assigned together in prepareBusinessFlow's zip callback, and
     * isConfigLoaded checks them. Reading any of them before the first prepare completes throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var connectedOnboardingConfig: ConnectedOnboardingRemoteConfig
    private lateinit var businessFlowConfig: BusinessFlowRemoteConfig
    private lateinit var adMonetizationRemoteConfig: AdMonetizationRemoteConfig
    private lateinit var adRewardsRemoteConfig: AdRewardsRemoteConfig

    /**
     * Progress toward the large reward. rewardFlow increments it, and it returns to 0 when the
     * large reward is granted, when connect starts a rewarded-before-connect flow, or when
     * requestRewardedConnect is called with reset. Example: with rewardsUntilLargeRewardCount = 3,
     * the third AddVpnTime reward gives the large minutes and resets the count to 0.
     */
    private var rewardedVpnCount = 0
    /**
     * Each disposable holds at most one live subscription. The method that starts it disposes the
     * previous one first, so repeated starts do not stack timers or listeners.
     */
    private var connectionTimerDisposable: Disposable? = null
    private var vpnStateDisposable: Disposable? = null
    private var subscriptionDisposable: Disposable? = null
    private var browserAdTimerDisposable: Disposable? = null
    /**
     * Epoch-millis moment when free connection time runs out. A value in the past means no time is
     * left. setVpnTimeExpiry updates this field and the preference together.
     */
    private var vpnTimeExpiry: Long = businessPreference.getVpnTimeExpiry()


    /**
     * Both providers stay Admob until prepareBusinessFlow maps them from the provider config.
     */
    private var rewardedAdProvider: AdProvider = AdProvider.Admob
    private var interstitialAdProvider: AdProvider = AdProvider.Admob
    /**
     * PublishSubject only delivers events emitted after a subscriber attaches, so events pushed
     * before the UI subscribes to a stream are not replayed.
     */
    private val businessEvents = PublishSubject.create<BusinessEvent>()
    private val adEvents = PublishSubject.create<AdEvent>()
    private val vpnEvents = PublishSubject.create<VpnEvent>()

    init {

        // The first launch time is written only once. Later constructions find it already set and
        // leave it unchanged.
        if (!businessPreference.hasFirstLaunchTime()) {
            businessPreference.setFirstLaunchTime(System.currentTimeMillis())
        }
    }

    /**
     * True when the current boot session number appears in the configured list; for example, with
     * the list [3, 10], session 3 gives true and session 4 gives false. businessFlowConfig must
     * already be loaded.
     */
    private fun shouldShowRateAppOnBoot(sessionNumber: Int) =
        (sessionNumber in businessFlowConfig.showRateAppOnBootOnSessionNumberList).apply {
            Timber.d("should show rate us on boot: $this")
        }

    /**
     * A rewarded ad is required before connecting only for free users whose expiry has already
     * passed. A free user with time left connects without one.
     */
    private fun shouldShowRewardedBeforeConnect() =
        (!subscribed && vpnTimeExpiry < System.currentTimeMillis()).apply {
            Timber.d("should show rewarded before connect: $this")
        }

    /**
     * When the expiry has passed, the reward counts from now; otherwise it stacks onto the
     * remaining time. Example with a 30 min reward: expiry 5 min ago gives now + 30 min, while
     * expiry in 10 min gives now + 40 min.
     */
    private fun extendVpnTime(timeMillis: Long) {

        if (vpnTimeExpiry < System.currentTimeMillis()) {

            setVpnTimeExpiry(System.currentTimeMillis() + timeMillis)
        } else {

            setVpnTimeExpiry(vpnTimeExpiry + timeMillis)
        }
    }

    /**
     * Replaces any earlier VPN state listener. On CONNECTED, a free user's countdown starts and
     * the persisted connection counter is incremented and logged. On DISCONNECTED, the countdown
     * stops and at most one follow-up event is emitted.
     */
    private fun subscribeVpnState() {
        vpnStateDisposable?.dispose()
        vpnStateDisposable = vpnRepository.stateFlow().subscribe { vpnState ->
            Timber.d("vpn state changed to $vpnState")
            when (vpnState) {
                VpnState.CONNECTED -> {

                    if(!subscribed) startConnectionTimer()
                    val vpnConnectionNum = businessPreference.getVpnConnectionNumber() + 1
                    businessPreference.setVpnConnectionNumber(vpnConnectionNum)
                    analyticsRepository.logActiveVpn(vpnConnectionNum)
                }

                VpnState.DISCONNECTED -> {

                    if(!subscribed) cancelConnectionTimer()

                    // Priority order: the purchase screen wins over the interstitial, and the
                    // interstitial wins over the app-open ad. Every branch also requires
                    // !subscribed, so subscribers get none of them.
                    if (shouldShowPurchaseOnDisconnect()) {
                        businessEvents.onNext(ShowPurchase)
                    }
                    else if (shouldShowInterstitialAfterDisconnect()) {
                        adEvents.onNext(ShowInterstitialAd(interstitialAdProvider))
                    }
                    else if (shouldShowAppOpenAfterDisconnect()) {
                        adEvents.onNext(ShowAppOpenAd)
                    }
                }

                else -> {}
            }

        }
    }




    /**
     * These predicates combine the subscription flag with one remote-config flag and log the
     * result. They read adMonetizationRemoteConfig, so they must run only after
     * prepareBusinessFlow has completed.
     */
    private fun shouldShowAppOpenAfterDisconnect() =
        (!subscribed && adMonetizationRemoteConfig.showAppOpenAfterDisconnect).apply {
            Timber.d("should show app open after disconnect: $this")
        }

    private fun shouldShowAppOpenOnBoot() =
        (!subscribed && adMonetizationRemoteConfig.showAppOpenAfterBoot).apply {
            Timber.d("should show app open on boot: $this")
        }

    private fun shouldShowInterstitialAfterDisconnect() =
        (!subscribed && adMonetizationRemoteConfig.showInterstitialAfterDisconnect).apply {
            Timber.d("should show interstitial after disconnect: $this")
        }

    private fun shouldShowInterstitialBeforeConnect() =
        (!subscribed && adMonetizationRemoteConfig.showInterstitialBeforeConnect).apply {
            Timber.d("should show interstitial before connect: $this")
        }

    private fun shouldShowInterstitialOnBoot() =
        (!subscribed && adMonetizationRemoteConfig.showInterstitialAfterBoot).apply {
            Timber.d("should show interstitial on boot: $this")
        }

    private fun shouldShowInterstitialOnBrowserOpen() =
        (!subscribed && adMonetizationRemoteConfig.showInterstitialOnBrowserOpen).apply {
            Timber.d("should show interstitial on browser open: $this")
        }

    /**
     * Depends only on the stored acceptance, not on the subscription, so subscribers also see the
     * privacy screen until they accept.
     */
    private fun shouldShowPrivacyScreen() =
        (!businessPreference.isPrivacyAccepted()).apply {
            Timber.d("should show privacy screen on first launch: $this")
        }

    private fun shouldShowPurchaseOnBoot(): Boolean {
        return (!subscribed && businessFlowConfig.freeUsersShouldSeePurchaseScreenOnBoot).apply {
            Timber.d("should show purchase screen on boot: $this")
        }
    }

    private fun shouldShowPurchaseOnDisconnect() =
        (!subscribed && businessFlowConfig.freeUsersShouldSeePurchaseScreenOnDisconnect).apply {
            Timber.d("should show purchase screen on vpn disconnect: $this")
        }

    /**
     * Packs the remaining time, the normal and large reward minutes, the current count and the
     * threshold into one event, so the UI can show progress toward the large reward.
     */
    private fun showRewardEarned(
        remainingMillis: Long,
        rewardedVpnCount: Int,
        config: AdRewardsRemoteConfig
    ) {

        businessEvents.onNext(
            ShowVpnConnectionRewardEarned(
                remainingMillis,
                config.rewardVpnConnectionMinutes,
                config.largeRewardedVpnConnectionMinutes,
                rewardedVpnCount,
                config.rewardsUntilLargeRewardCount,
            ),
        )
    }

    private fun showTimeEarned(remainingMillis: Long) {

        businessEvents.onNext(ShowVpnConnectionTimeEarned(remainingMillis))
    }

    /**
     * Writes the preference and then the field, so the persisted and in-memory expiry hold the
     * same value.
     */
    private fun setVpnTimeExpiry(milliseconds: Long) {
        businessPreference.setVpnTimeExpiry(milliseconds)
        vpnTimeExpiry = milliseconds
    }

    /**
     * Stops the periodic browser ad timer started by scheduleBrowserAds. With no timer running, it
     * only sets the field to null again.
     */
    fun cancelBrowserAdTimer() {
        browserAdTimerDisposable?.dispose()
        browserAdTimerDisposable = null
    }

    /**
     * After acceptance is stored, the next connect call no longer stops at the privacy screen.
     * ConnectToVpn is emitted here with its default argument.
     */
    fun acceptPrivacy() {

        businessPreference.setPrivacyAccepted()
        vpnEvents.onNext(ConnectToVpn())
    }

    /**
     * Returns a Completable, so nothing runs until it is subscribed. After config is ready, it
     * increments and logs the persisted browser session number, then may emit an interstitial.
     */
    fun notifyBrowserAttached() = prepareBusinessFlow().doOnComplete {
        Timber.d("browser attached")
        val browserSessionNum = businessPreference.getBrowserSessionNumber() + 1
        businessPreference.setBrowserSessionNumber(browserSessionNum)
        analyticsRepository.logActiveBrowsing(browserSessionNum)
        if (shouldShowInterstitialOnBrowserOpen()) {
            adEvents.onNext(ShowInterstitialAd(interstitialAdProvider))
        }
    }

    fun showBrowser() {
        businessEvents.onNext(ShowBrowser)
    }


    // Emits (allowed to connect, connect immediately)
    fun connect(server: Server, skipBrowsing: Boolean = false) =

        prepareBusinessFlow().andThen(

            Single.defer<Pair<Boolean, Boolean>> {

                // Free servers are always allowed. Premium servers are allowed only for
                // subscribers; a free user choosing one gets a logged attempt and a ShowPurchase
                // event. For an allowed connect, the checks run in this order: privacy screen,
                // system VPN permission, then a rewarded ad or interstitial unless skipBrowsing is
                // set.
                var shouldProceed = false
                var shouldExit = false
                var rewardedRequested = false

                if (server.isFree())
                    shouldProceed = true
                else {

                    if (!subscribed) {
                        analyticsRepository.logAttemptedToConnectPremium(server)
                        businessEvents.onNext(ShowPurchase)
                    }
                    shouldProceed = subscribed
                }

                // A non-null intent is treated as VPN permission still being needed. The intent is
                // requested through vpnEvents, and connectImmediately becomes false.
                val intent = vpnRepository.prepareIntent()
                if (shouldProceed) {

                    if (shouldShowPrivacyScreen()) {

                        shouldExit = true
                        businessEvents.onNext(ShowPrivacy(true))
                    } else if (intent != null) {

                        vpnEvents.onNext(RequestVpnPermissions(intent))
                    } else {

                        if (!skipBrowsing) {
                            if (shouldShowRewardedBeforeConnect()) {

                                // A fresh rewarded connect restarts the count toward the large
                                // reward.
                                rewardedVpnCount = 0

                                rewardedRequested = true

                                // With connectAfter = true, rewardFlow emits ConnectToVpn(true)
                                // after granting time, so the caller waits for that event instead
                                // of connecting now.
                                adEvents.onNext(
                                    ShowRewardedAdToConnectVpn(
                                        reward = AddVpnTime(connectAfter = true),
                                        provider = rewardedAdProvider,
                                        waitUntilRewardAdFinishLoadMillis = ShowRewardedAdToConnectVpn.FASTER_WAIT_UNTIL_REWARD_AD_FINISH_LOAD_MILLIS,
                                    )
                                )
                            } else {

                                if (shouldShowInterstitialBeforeConnect()) {
                                    adEvents.onNext(ShowInterstitialAd(interstitialAdProvider))
                                }
                            }
                        }
                    }
                }


                // True only when nothing is pending: no permission intent, no privacy screen, no
                // rewarded ad. Example: a free server, privacy accepted, no intent, time left and
                // the interstitial enabled give (true, true), with the interstitial emitted
                // alongside. A premium server for a free user with no intent gives (false, true),
                // so callers must check the first value first.
                val connectImmediately = !(intent != null || shouldExit || rewardedRequested)

                Single.just(Pair(shouldProceed, connectImmediately))
            }
        )


    /**
     * Returns (open browser, open externally). Subscribers get (true, true) for ordinary input.
     * Input containing the support text gives (true, false). If the config requires a rewarded ad,
     * a ShowRewardedAdToOpenBrowser event carries the input, and the result is (false, false). Any
     * error, including a failed config load, yields (true, true).
     */
    fun openBrowser(urlOrQuery: String) = prepareBusinessFlow().andThen(

        Single.defer<Pair<Boolean, Boolean>> {

            // This is a plain substring check on the whole input, so a search query containing
            // this text is treated the same as the URL.
            val isSupportUrl = urlOrQuery.contains("homepage.example")
            val shouldOpenBrowser = when {
                subscribed -> true
                isSupportUrl -> true
                adMonetizationRemoteConfig.showRewardedToOpenBrowser -> false
                else -> true
            }
            val shouldOpenExternal = shouldOpenBrowser && !isSupportUrl

            if (!shouldOpenBrowser) {
                adEvents.onNext(
                    ShowRewardedAdToOpenBrowser(
                        urlOrQuery = urlOrQuery,
                        provider = rewardedAdProvider,
                        waitUntilRewardAdFinishLoadMillis = ShowRewardedAdToOpenBrowser.WAIT_UNTIL_REWARD_AD_FINISH_LOAD_MILLIS,
                    )
                )
            }

            Single.just(Pair(shouldOpenBrowser, shouldOpenExternal))
        }

    ).onErrorReturn { Pair(true, true) }


    /**
     * The interstitial and app-open checks are independent, so a free user can get both events
     * after cancelling a reward flow.
     */
    fun onRewardFlowCancel() = prepareBusinessFlow().doOnComplete {
        val shouldShowInterstitial =
            !subscribed && adMonetizationRemoteConfig.showInterstitialOnRewardFlowCancel
        Timber.d("should show interstitial on reward flow cancel: $shouldShowInterstitial")
        if (shouldShowInterstitial) adEvents.onNext(ShowInterstitialAd(interstitialAdProvider))

        val shouldShowAppOpen = !subscribed && adMonetizationRemoteConfig.showAppOpenOnRewardFlowCancel
        Timber.d("should show app open on reward flow cancel: $shouldShowAppOpen")
        if (shouldShowAppOpen) adEvents.onNext(ShowAppOpenAd)
    }

    /**
     * Same pattern as the other on* hooks: prepare, then emit one interstitial if a free user has
     * the matching flag on.
     */
    fun onBrowserUrlLoadStart() = prepareBusinessFlow().doOnComplete {
        val shouldShowInterstitial =
            !subscribed && adMonetizationRemoteConfig.showInterstitialOnBrowserUrlLoadStart
        Timber.d("should show interstitial on browser url load start: $shouldShowInterstitial")
        if (shouldShowInterstitial) adEvents.onNext(ShowInterstitialAd(interstitialAdProvider))
    }

    /**
     * As after a reward-flow cancel, both an interstitial and an app-open event can fire here.
     */
    fun onBrowserClose() = prepareBusinessFlow().doOnComplete {
        val shouldShowInterstitial =
            (!subscribed && adMonetizationRemoteConfig.showInterstitialOnBrowserClose)
        Timber.d("should show interstitial on browser close: $shouldShowInterstitial")
        if (shouldShowInterstitial) adEvents.onNext(ShowInterstitialAd(interstitialAdProvider))

        val shouldShowAppOpen = (!subscribed && adMonetizationRemoteConfig.showAppOpenOnBrowserClose)
        Timber.d("should show app open on browser close: $shouldShowAppOpen")
        if (shouldShowAppOpen) adEvents.onNext(ShowAppOpenAd)
    }

    fun onSwitchBrowsing() = prepareBusinessFlow().doOnComplete {
        val shouldShowInterstitial =
            !subscribed && adMonetizationRemoteConfig.showInterstitialOnSwitchBrowsing
        Timber.d("should show interstitial on switch browsing: $shouldShowInterstitial")
        if (shouldShowInterstitial) adEvents.onNext(ShowInterstitialAd(interstitialAdProvider))
    }

    /**
     * This flag is nullable in the config, and null counts as false.
     */
    fun onExplicitContentConfirm() = prepareBusinessFlow().doOnComplete {
        val shouldShowInterstitial =
            !subscribed && (adMonetizationRemoteConfig.showInterstitialOnExplicitContentConfirm
                ?: false)
        Timber.d("should show interstitial on explicit content confirm: $shouldShowInterstitial")
        if (shouldShowInterstitial) adEvents.onNext(ShowInterstitialAd(interstitialAdProvider))
    }

    fun onSettingsOpen() = prepareBusinessFlow().doOnComplete {
        val shouldShowInterstitial = !subscribed && adMonetizationRemoteConfig.showInterstitialOnSettingsOpen
        Timber.d("should show interstitial on settings open: $shouldShowInterstitial")
        if (shouldShowInterstitial) adEvents.onNext(ShowInterstitialAd(interstitialAdProvider))
    }

    fun onServersOpen() = prepareBusinessFlow().doOnComplete {
        val shouldShowInterstitial = !subscribed && adMonetizationRemoteConfig.showInterstitialOnServersOpen
        Timber.d("should show interstitial on servers open: $shouldShowInterstitial")
        if (shouldShowInterstitial) adEvents.onNext(ShowInterstitialAd(interstitialAdProvider))
    }

    /**
     * The action is compared against two notification strings, and each match gets its own
     * analytics call. Any other value, including null, only counts the session.
     */
    fun onMainAttached(action: String?) = prepareBusinessFlow().doOnComplete {
        Timber.d("main attached, action=$action")
        // The stored number plus one is stored, and used for logging and the rate-us check.
        val bootSessionNum = businessPreference.getBootSessionNumber() + 1
        businessPreference.setBootSessionNumber(bootSessionNum)
        Timber.d("boot session number: $bootSessionNum")
        analyticsRepository.logActiveSession(bootSessionNum)
        if (action == "vpn_notification_click") {
            analyticsRepository.logVpnNotificationClicked()
        } else if (action == "bait_notification_click") {
            analyticsRepository.logBaitNotificationOpened()
        }
        // This is a chain in which the first match wins: rate-us, then purchase, then
        // interstitial, then app-open, so at most one boot event is emitted. Rate-us is checked
        // without the subscription flag.
        if (shouldShowRateAppOnBoot(bootSessionNum)) {
            businessEvents.onNext(ShowRateUs)
        } else {
            if (shouldShowPurchaseOnBoot()) {
                businessEvents.onNext(ShowPurchase)
            } else {
                if (shouldShowInterstitialOnBoot()) {
                    adEvents.onNext(ShowInterstitialAd(interstitialAdProvider))
                } else {
                    if (shouldShowAppOpenOnBoot()) {
                        adEvents.onNext(ShowAppOpenAd)
                    }
                }
            }
        }
    }


    /**
     * Applies only to free users. A positive interstitial interval takes precedence over the
     * app-open interval, and a null or non-positive value disables each. Observable.interval first
     * fires after one full period, so 60 means the first ad comes at 60 s and then one every 60 s.
     */
    fun scheduleBrowserAds() {
        if (!subscribed) {
            val interstitialIntervalSec=adMonetizationRemoteConfig.showInterstitialOnBrowserEverySeconds?:0
            val appOpenIntervalSec=adMonetizationRemoteConfig.showAppOpenOnBrowserEverySeconds?:0
            if (interstitialIntervalSec > 0) {
                browserAdTimerDisposable?.dispose()
                browserAdTimerDisposable = Observable.interval(interstitialIntervalSec.toLong(), TimeUnit.SECONDS)
                    .doOnSubscribe {
                        Timber.d("interstitial ad will be displayed every $interstitialIntervalSec seconds")
                    }.observeOn(schedulerProvider.mainThread()).subscribe(
                        {
                            adEvents.onNext(ShowInterstitialAd(interstitialAdProvider))
                        }, {
                            Timber.e(it)
                        }
                    )
            } else if (appOpenIntervalSec > 0) {
                browserAdTimerDisposable?.dispose()
                browserAdTimerDisposable = Observable.interval(appOpenIntervalSec.toLong(), TimeUnit.SECONDS)
                    .doOnSubscribe {
                        Timber.d("app open ad will be displayed every $appOpenIntervalSec seconds")
                    }.observeOn(schedulerProvider.mainThread()).subscribe(
                        {
                            adEvents.onNext(ShowAppOpenAd)
                        }, {
                            Timber.e(it)
                        }
                    )
            }
        }
    }

    /**
     * Only publishes ApplyWhitelist. The decision whether an ad is needed first is made in
     * checkWhitelist.
     */
    fun applyWhitelist() {

        businessEvents.onNext(ApplyWhitelist)
    }

    /**
     * Only the preference store is touched here. Fields loaded earlier in this instance are not
     * reassigned.
     */
    fun clearBusinessPreference() {
        businessPreference.clear()
    }

    /**
     * Returns whether the whitelist may be applied now. Subscribers, and free users without the
     * rewarded requirement, get true. Otherwise, a rewarded ad event carrying the query is emitted
     * and false is returned. Errors map to true.
     */
    fun checkWhitelist(whitelistQuery: Map<String, Boolean>) = prepareBusinessFlow().andThen(
        Single.defer<Boolean> {
            val shouldContinue = when {
                subscribed -> {
                    true
                }
                adMonetizationRemoteConfig.showRewardedToApplyWhitelist -> {
                    false
                }
                else -> {
                    true
                }
            }
            if (!shouldContinue) {
                adEvents.onNext(
                    ShowRewardedAdToApplyWhitelist(
                        whitelistQuery = whitelistQuery,
                        provider = rewardedAdProvider,
                        waitUntilRewardAdFinishLoadMillis = ShowRewardedAdToApplyWhitelist.WAIT_UNTIL_REWARD_AD_FINISH_LOAD_MILLIS,
                    )
                )
            }
            Single.just(shouldContinue)
        }
    ).onErrorReturn { true }

    /**
     * For AddVpnTime, the large minutes apply only when the incremented count equals the threshold
     * exactly. Example with threshold 3, normal 30 and large 120: successive rewards add 30, 30
     * and 120 minutes, and the third resets the count to 0 and shows no reward-earned screen.
     */
    fun rewardFlow(reward: RewardType) = prepareBusinessFlow().doOnComplete {
        when (reward) {
            is AddVpnTime -> {
                rewardedVpnCount++
                val rewardMinutes = if (rewardedVpnCount == adRewardsRemoteConfig.rewardsUntilLargeRewardCount) {
                    adRewardsRemoteConfig.largeRewardedVpnConnectionMinutes
                } else {
                    adRewardsRemoteConfig.rewardVpnConnectionMinutes
                }
                // Converts minutes to milliseconds; for example, 30 minutes becomes 1,800,000 ms.
                extendVpnTime(rewardMinutes * 60 * 1000L)
                if (reward.connectAfter)
                    vpnEvents.onNext(ConnectToVpn(true))

                analyticsRepository.logRewardFlowComplete(
                    rewardedVpnCount,
                    adRewardsRemoteConfig.rewardsUntilLargeRewardCount
                )

                // Below the threshold, the UI gets progress and the remaining time, measured after
                // the extension was applied.
                if (rewardedVpnCount < adRewardsRemoteConfig.rewardsUntilLargeRewardCount) {
                    val remainingMillis = vpnTimeExpiry - System.currentTimeMillis()
                    showRewardEarned(
                        remainingMillis = remainingMillis,
                        rewardedVpnCount = rewardedVpnCount,
                        config = adRewardsRemoteConfig,
                    )
                } else {
                    rewardedVpnCount = 0
                }
            }

            is RateApp -> {
                // Rating adds a fixed hour (3,600,000 ms). The config flag, with null treated as
                // false, chooses between the progress screen with count 0 and the plain
                // time-earned screen.
                extendVpnTime(60L * 60 * 1000)
                val remainingMillis = vpnTimeExpiry - System.currentTimeMillis()
                if (adRewardsRemoteConfig.shouldShowRewardEarnAfterRateOrShare ?: false) {
                    showRewardEarned(
                        remainingMillis = remainingMillis,
                        rewardedVpnCount = 0,
                        config = adRewardsRemoteConfig,
                    )
                } else {
                    showTimeEarned(
                        remainingMillis = remainingMillis,
                    )
                }
            }

            is ShareApp -> {
                // Sharing follows the same rule as rating: one fixed hour, and the same flag picks
                // the screen.
                extendVpnTime(60L * 60 * 1000)
                val remainingMillis = vpnTimeExpiry - System.currentTimeMillis()
                if (adRewardsRemoteConfig.shouldShowRewardEarnAfterRateOrShare ?: false) {
                    showRewardEarned(
                        remainingMillis = remainingMillis,
                        rewardedVpnCount = 0,
                        config = adRewardsRemoteConfig,
                    )
                } else {
                    showTimeEarned(
                        remainingMillis = remainingMillis,
                    )
                }
            }
        }
    }

    /**
     * Ticks immediately and then every second. Each tick emits the remaining milliseconds. Once
     * the expiry passes, the timer stops itself, starts serviceHelper, disconnects the VPN, logs
     * the expiry and emits ShowConnectionExpired. Ticks run on interval's default scheduler, not
     * the main thread.
     */
    private fun startConnectionTimer() {

        connectionTimerDisposable?.dispose()
        connectionTimerDisposable =
            Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribe {
                    if (vpnTimeExpiry > System.currentTimeMillis()) {

                        val timeLeft = vpnTimeExpiry - System.currentTimeMillis()

                        vpnEvents.onNext(
                            VpnConnectionTimeLeft(timeLeft)
                        )

                    } else {

                        // Cancelling first stops further ticks from repeating the expiry steps
                        // once the timestamp has passed.
                        cancelConnectionTimer()

                        serviceHelper.start()

                        vpnRepository.disconnect()

                        analyticsRepository.logConnectionExpired("vpnConnectionTimeExpire")

                        businessEvents.onNext(ShowConnectionExpired)
                    }
                }

    }

    private fun cancelConnectionTimer() {

        connectionTimerDisposable?.dispose()
        connectionTimerDisposable = null
    }

    /**
     * When a live subscription change turns subscribed on, the countdown and the browser ad timer
     * stop. When it turns off again, nothing is restarted here.
     */
    private fun subscribeSubscriptionState() {
        subscriptionDisposable?.dispose()
        subscriptionDisposable = subscriptionRepository.subscriptionUpdates().subscribe {

            subscribed = it.isNotEmpty()

            if (subscribed) {
                cancelConnectionTimer()
                browserAdTimerDisposable?.dispose()
            }
        }
    }

    /**
     * Completes at once when all four configs are set. Otherwise, it zips the cached subscription
     * with five config Singles, stores every result, and only after success subscribes to VPN and
     * subscription state. If any source fails, the Completable errors and the lateinit configs
     * stay unset, so the next call tries again.
     */
    private fun prepareBusinessFlow() =
        if (isConfigLoaded()) Completable.complete().doOnComplete { Timber.d("skip business flow initialization") }
        else Single.zip(
            subscriptionRepository.loadCachedSubscription().map {
                it.isNotEmpty()
            },
            remoteConfigRepository.connectedOnboardingConfig,
            remoteConfigRepository.businessFlowConfig,
            remoteConfigRepository.adMonetizationConfig,
            remoteConfigRepository.adRewardsConfig,
            remoteConfigRepository.adProviderConfig,
        ) { isSubscribed, onboard, businessFlow, adMonetization,
            adRewards, adProviders ->
            subscribed = isSubscribed
            connectedOnboardingConfig = onboard
            businessFlowConfig = businessFlow
            adMonetizationRemoteConfig = adMonetization
            adRewardsRemoteConfig = adRewards
            rewardedAdProvider = adProviders.rewarded.toAdProvider()
            interstitialAdProvider = adProviders.interstitial.toAdProvider()
            adProviders.appOpen.toAdProvider()
            Unit
        }.ignoreElement().doOnComplete {
            Timber.d("initialize business flow")
            subscribeVpnState()
            subscribeSubscriptionState()
        }

    /**
     * Only the four config fields are checked. The subscription flag and providers are set in the
     * same zip callback.
     */
    private fun isConfigLoaded() =
        this::connectedOnboardingConfig.isInitialized
                && this::businessFlowConfig.isInitialized
                && this::adMonetizationRemoteConfig.isInitialized
                && this::adRewardsRemoteConfig.isInitialized

    /**
     * Lets callers trigger config loading and state listening without any other action.
     */
    fun initialize() = prepareBusinessFlow()
    /**
     * Each stream delays its events by a fixed time and delivers them on the main thread: vpn
     * events by 100 ms, ad events by 200 ms and business events by 300 ms.
     */
    fun adEventStream(): Observable<AdEvent> {
        return adEvents
            .delay(200, TimeUnit.MILLISECONDS)
            .doAfterNext { Timber.d("ad event: ${it.javaClass.simpleName}") }
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())
    }

    /**
     * Requests a rewarded ad for time only (connectAfter false) with the slower load wait. Passing
     * reset true restarts progress toward the large reward.
     */
    fun requestRewardedConnect(reset: Boolean) {
        if(reset) {
            rewardedVpnCount=0
        }
        adEvents.onNext(ShowRewardedAdToConnectVpn(AddVpnTime(false), rewardedAdProvider, ShowRewardedAdToConnectVpn.SLOWER_WAIT_UNTIL_REWARD_AD_FINISH_LOAD_MILLIS))
    }
    /**
     * Purchase, privacy, rate-us, reward and expiry screens arrive here after a 300 ms delay.
     */
    fun businessEventStream(): Observable<BusinessEvent> {
        return businessEvents
            .delay(300, TimeUnit.MILLISECONDS)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())
    }

    /**
     * Connection requests, permission intents and the per-second time-left ticks arrive here after
     * a 100 ms delay.
     */
    fun vpnEventStream(): Observable<VpnEvent> {
        return vpnEvents
            .delay(100, TimeUnit.MILLISECONDS)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())
    }



}
