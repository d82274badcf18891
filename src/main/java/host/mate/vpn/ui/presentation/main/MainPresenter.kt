/*
 * Drives the main screen: it turns BusinessFlowManager events into view commands and navigation,
 * and runs the rewarded-ad cycle. The showRewardedAdFor* overrides pass a placement string to the
 * view. loadRewardAd then starts a wait, which is cleared by whichever comes first:
 * onRewardAdAvailable, or the end of the wait. applyReward maps a reward name to a business flow,
 * a whitelist call or a browser navigation. Subscriptions go through addDisposable, except the
 * reward wait, which is held in its own field.
 */
package host.mate.vpn.ui.presentation.main

import app.business.AnalyticsTracker
import app.business.BusinessFlowManager
import app.business.SubscriptionInteractor
import app.business.VpnStatusFlow
import app.ui.core.Navigator
import io.reactivex.rxjava3.disposables.Disposable
import app.drawer.DrawerController
import app.logging.LogHub
import app.screen.ScreenController
import app.web.PrivacyPolicyPage
import host.mate.vpn.data.entities.ads.AdProvider
import host.mate.vpn.data.entities.business.AddVpnTime
import host.mate.vpn.data.entities.business.ShowConnected
import host.mate.vpn.data.entities.business.ShowConnectionExpired
import host.mate.vpn.data.entities.business.ShowPrivacy
import host.mate.vpn.data.entities.business.ShowPurchase
import host.mate.vpn.data.entities.business.ShowRateUs
import host.mate.vpn.data.entities.business.ShowVpnConnectionRewardEarned
import host.mate.vpn.data.entities.business.ShowVpnConnectionTimeEarned
import host.mate.vpn.data.entities.subscription.Subscription
import host.mate.vpn.ui.presentation.ads.FullscreenAdPresenter
import injection.MainView

class MainPresenter(
    private val interactor: VpnStatusFlow,
    businessInteractor: BusinessFlowManager,
    subscriptionInteractor: SubscriptionInteractor,
    analyticsInteractor: AnalyticsTracker,
    private val serviceHelper: ScreenController,
    private val router: DrawerController,
    private val entryPoint: String?
) : FullscreenAdPresenter<MainView>(
    businessInteractor, subscriptionInteractor, analyticsInteractor
) {

    /**
     * Starts the main business loop with the entry point given at construction; the result is
     * ignored and only errors are logged.
     */
    private fun startAppLoop() {
        businessInteractor.onMainAttached(entryPoint)
            .subscribe({}, { LogHub.error(it) })
            .also { addDisposable(it) }
    }

    /**
     * Placement of the pending reward wait, set by loadRewardAd. It is non-null together with
     * rewardLoadSubscription while a wait runs; onRewardAdAvailable clears only the subscription.
     */
    private var currentPlacement: String? = null

    private fun showPremiumState() {
        viewState.cancelBaitNotification()
    }

    /**
     * Subscribes to the ifconfig lookup only for its side effects; the emitted value is discarded
     * and errors are logged.
     */
    private fun loadIfConfig() {
        interactor.observeIfConfig()
            .subscribe({}, { LogHub.error(it) })
            .also { addDisposable(it) }
    }

    override fun attachView(view: MainView) {
        super.bindView(view)

        // This check runs on every attach, not only the first, so the second loading indicator is
        // hidden whenever the ScreenController reports active.
        if(serviceHelper.isActive()) {
            viewState.hideLoading2()
        }
    }

    fun onRewardAdAvailable(adProvider: AdProvider) {
        LogHub.log("reward ad becomes available")

        // Acts only while a wait started by loadRewardAd is pending; after a timeout both fields
        // are null, so an ad that arrives late is not shown.
        if(currentPlacement == null || rewardLoadSubscription == null) return

        // Cancelling the timer here also stops the timeout branch from granting a fallback reward
        // for the same request.
        rewardLoadSubscription?.dispose()
        rewardLoadSubscription = null
        viewState.hideLoading()

        // currentPlacement is left set, so the ad is shown with the placement from the latest
        // loadRewardAd.
        viewState.showRewardedAdNow(adProvider, currentPlacement!!)
    }

    fun onRewardedAdClicked(rewardName: String) {
        analyticsInteractor.trackRewardedAdClick(rewardName)
    }

    fun showRewardError(message: String) {
        viewState.hideLoading()
        viewState.showMessage(message)
    }

    fun onRewardedAdShown() {
        analyticsInteractor.trackRewardedAdView()
    }

    /**
     * Unknown reward names have no effect but are still tracked unless loadFailed is true.
     * loadFailed is true for fallback grants from the loadRewardAd timeout, and it is also passed
     * on to the search screen.
     */
    fun applyReward(rewardName: String, loadFailed: Boolean = false) {
        when (rewardName) {
            "connect_to_server" ->
                businessInteractor.rewardFlow(AddVpnTime(true))
                    .subscribe({}, { LogHub.error(it) })
                    .also { addDisposable(it) }

            "add_connection_minutes" ->
                businessInteractor.rewardFlow(AddVpnTime(false))
                    .subscribe({}, { LogHub.error(it) })
                    .also { addDisposable(it) }

            "apply_whitelist" -> businessInteractor.applyWhitelist()

            "allow_to_use_browser" ->
                router.navigateTo(Navigator.openSearch(browserUrl, loadFailed))
        }

        // Fallback grants after a failed load are not reported as rewarded ads.
        if (!loadFailed) {
            analyticsInteractor.trackAdRewarded(rewardName)
        }
    }

    /**
     * Shows loading and waits up to waitMs for onRewardAdAvailable. For example,
     * loadRewardAd("Connect_To_Server", 5000) with no ad after 5000 ms clears the state and calls
     * applyReward("connect_to_server", true), which runs rewardFlow(AddVpnTime(true)) without the
     * rewarded analytics event.
     */
    fun loadRewardAd(placement: String, waitMs: Long) {
        viewState.showLoading()
        currentPlacement = placement

        // A new request replaces any earlier wait, so only the latest placement can time out.
        rewardLoadSubscription?.dispose()
        rewardLoadSubscription =
            interactor.scheduleDelay(waitMs)
                .doOnSubscribe {
                    LogHub.log("wait until reward ad $placement becomes available for $waitMs millis")
                }
                .subscribe {
                    LogHub.log("failed to load ad reward $placement")

                    // Clearing both fields before granting anything makes a later
                    // onRewardAdAvailable return early.
                    currentPlacement = null
                    rewardLoadSubscription?.dispose()
                    rewardLoadSubscription = null

                    // The ad did not become available in time: known placements still get their reward
                    when (placement) {
                        "Connect_To_Server" -> applyReward("connect_to_server", true)
                        "Apply_White_List" -> applyReward("apply_whitelist", true)
                        "Browser_Url_Load_Start" -> applyReward("allow_to_use_browser", true)
                        else -> viewState.showMessage("Failed to load reward")
                    }

                    // Loading is hidden after every outcome, including the message branch that
                    // Add_Connection_Minutes and unknown placements take.
                    viewState.hideLoading()
                }
    }

    fun onDrawerOpened() {
        businessInteractor.onSettingsOpen()
            .subscribe({}, { LogHub.error(it) })
            .also { addDisposable(it) }
    }

    /**
     * Timer for the current reward wait. It is kept out of addDisposable so it can be cancelled on
     * its own, which is why onDestroy disposes it directly.
     */
    private var rewardLoadSubscription: Disposable? = null

    fun onInAppReviewFailed() {
        viewState.showRateAppDialog()
    }

    fun onRateAppClicked() {
        viewState.showStorePage()
    }

    fun onInAppReviewFinished() {
        analyticsInteractor.trackReviewFlowLaunched()
    }

    /**
     * URL or query from the latest showRewardedAdForBrowser, opened when the allow_to_use_browser
     * reward is applied.
     */
    private var browserUrl: String = ""
    override fun showRewardedAdForVpnConnect(
        reward: AddVpnTime,
        adProvider: AdProvider,
        waitMs: Long
    ) {
        // connectAfter chooses the placement. The loadRewardAd timeout grants a fallback for
        // Connect_To_Server but only shows a message for Add_Connection_Minutes.
        val placement = if (reward.connectAfter) {
            "Connect_To_Server"
        } else {
            "Add_Connection_Minutes"
        }
        viewState.showAd(adProvider, placement, waitMs)
    }

    override fun showRewardedAdForWhitelist(
        whitelistQuery: Map<String, Boolean>,
        adProvider: AdProvider,
        waitMs: Long
    ) {
        viewState.showAd(adProvider, "Apply_White_List", waitMs)
    }

    override fun showRewardedAdForBrowser(
        urlOrQuery: String,
        adProvider: AdProvider,
        waitMs: Long
    ) {
        // Stored before the ad is requested so that applyReward can open it after either the
        // reward or the fallback.
        browserUrl = urlOrQuery
        viewState.showAd(adProvider, "Browser_Url_Load_Start", waitMs)
    }

    override fun onDestroy() {
        // The reward timer is disposed here because it is not registered with addDisposable.
        rewardLoadSubscription?.dispose()
        super.onDestroy()
    }
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // Both observers are subscribed before startAppLoop calls onMainAttached, so they are
        // already in place when the main loop starts.
        observeBusinessEvents()
        observeIfConfigChanges()
        router.replaceScreen(Navigator.openNavigation())
        this.startAppLoop()
    }

    /**
     * A null subscription means a free user, who gets the bait notification from remote
     * config. Any subscription shows the premium state instead.
     */
    override fun onSubscriptionUpdated(subscription: Subscription?) {
        if (subscription == null) {
            observeBusinessFlowConfig()
            return
        }
        showPremiumState()
    }


    private fun observeBusinessEvents() {
        // Maps each business event to one view or router call; event types not listed fall through
        // to the empty branch.
        businessInteractor.businessEventStream().subscribe {
            when (it) {
                is ShowConnected -> viewState.showApps(it.apps)
                is ShowPurchase -> {
                    router.navigateTo(Navigator.openIb())
                }

                is ShowPrivacy -> router.navigateTo(Navigator.openWebInfo(
                    PrivacyPolicyPage(it.askToSubmit)
                ))
                is ShowRateUs -> viewState.showInAppReview()
                is ShowConnectionExpired -> viewState.hideLoading2()

                is ShowVpnConnectionTimeEarned -> {
                    viewState.showRemainingTime(it.availableMillis)
                }

                is ShowVpnConnectionRewardEarned -> {
                    viewState.showRewardEarned(
                        it.availableMillis,
                        it.rewardMinutes,
                        it.largeRewardMinutes,
                        it.currentRewardInARow,
                        it.rewardsUntilBigRewardCount
                    )
                }
                else -> {}
            }
        }.also {
            addDisposable(it)
        }
    }

    private fun observeIfConfigChanges() {
        // Every disconnection starts a new ifconfig load, and each one is added to the
        // disposables.
        interactor.observeDisconnection().subscribe { loadIfConfig() }.also { addDisposable(it) }
    }

    /**
     * Called for each null subscription update. Each call starts a new remote-config fetch and
     * schedules the bait notification with its delay and loop minutes.
     */
    private fun observeBusinessFlowConfig() {
        interactor.fetchRemoteConfig().subscribe(
            {
                viewState.scheduleBaitNotification(
                    it.showFreeUsersBaitNotificationAfterMinutes,
                    it.showFreeUsersBaitNotificationLoopMinutes
                )
            }, { LogHub.error(it) }).also {
            addDisposable(it)
        }
    }

    fun doNothing() {

    }
}
