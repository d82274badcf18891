/*
 * Caches one interstitial, one rewarded and one app-open ad from Google Mobile Ads, loads them on
 * request and shows them full screen. Progress is reported to the app through callback objects
 * that it can replace. initialize stores the ad unit ids and the test flag, and sets the flag that
 * every public load and show checks first, so nothing happens before it runs. Each ad type has an
 * ad field plus loading and showing flags. Loads set the loading flag, the load callbacks store
 * the ad and clear it, and the full-screen callbacks toggle showing, drop the used ad and start
 * the next load. A show with no cached ad starts a load instead of waiting.
 */
package app.ads

import android.app.Activity
import android.content.Context
import app.logging.LogHub
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

object AdManager {

    /**
     * The single cached interstitial; null until a load succeeds, and null again once it is
     * dismissed or fails to show.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * Set only by the full-screen callback while the ad is on screen, not when show is called.
     */
    private var interstitialShowing = false
    /**
     * True from the start of a load until either load callback runs, so repeated load requests do
     * not stack.
     */
    private var interstitialLoading = false
    /**
     * Starts as an empty subclass so events can always be sent without null checks until
     * setInterstitialCallback installs a real one.
     */
    private var interstitialCallback: InterstitialCallback = object : InterstitialCallback() {}

    private var rewardedAd: RewardedAd? = null
    private var rewardedShowing = false
    private var rewardedLoading = false
    private var rewardCallback: RewardCallback = object : RewardCallback() {}
    /**
     * The reward asked for in the latest showRewarded; cleared once it is earned or reported as
     * failed, and handed to onClicked.
     */
    private var pendingReward: Reward? = null

    private var appOpenAd: AppOpenAd? = null
    private var appOpenShowing = false
    private var appOpenLoading = false
    private var appOpenCallback: AppOpenCallback = object : AppOpenCallback() {}

    /**
     * Set by initialize; every public load and show returns at once while it is false.
     */
    private var adsInitialized = false
    private var testMode = false

    /**
     * Assigned only in initialize; reading one earlier throws, and the adsInitialized checks keep
     * the load paths from doing that.
     */
    private lateinit var interstitialAdUnitId: String
    private lateinit var appOpenAdUnitId: String
    private lateinit var rewardedAdUnitId: String

    /**
     * showRewarded checks only this, so a rewarded ad can be requested while an interstitial or
     * app-open ad is showing.
     */
    private val isRewardedShowing get() = rewardedShowing

    private val isAnyAdShowing get() = interstitialShowing
            || rewardedShowing || appOpenShowing


    // Callbacks classes

    abstract class AppOpenCallback {
        open fun onLoaded() {}
        open fun onLoadFailed() {}
        open fun onDismissed() {}
        open fun onShown() {}
        open fun onClicked() {}
    }

    /**
     * Every hook is an open no-op, so callers override only the events they care about.
     */
    abstract class InterstitialCallback {
        open fun onLoaded() {}
        open fun onLoadFailed() {}
        open fun onDismissed() {}
        open fun onClicked() {}
        open fun onShown() {}
    }

    /**
     * onRewardFailed gets a null reason after a load or show failure, and "No reward granted" when
     * the ad closed before the reward was earned.
     */
    abstract class RewardCallback {
        open fun onLoaded() {}
        open fun onLoadFailed() {}
        open fun onDismissed() {}
        open fun onShown() {}
        open fun onRewarded(reward: Reward) {}
        open fun onRewardFailed(reward: Reward, reason: String?) {}
        open fun onClicked(reward: Reward) {}
    }

    /**
     * Called once MobileAds reports initialization, whatever state each adapter is in.
     */
    abstract class AdInitCallback {
        abstract fun onComplete()
    }

    // y esta funcion sirve para cargar el anuncio deseado

    fun loadRewarded(context: Context) {
        LogHub.debug("loadRewarded")
        if (!adsInitialized) return

        // A cached ad is reported as loaded again so a caller waiting on onLoaded still hears it;
        // the next check then returns.
        rewardedAd?.let { rewardCallback.onLoaded() }

        // An active load or a cached ad blocks a new request, so at most one rewarded load runs
        // and at most one ad is held.
        if (rewardedLoading || rewardedAd != null)
            return

        // In test mode a fixed unit id replaces the one passed to initialize.
        val adUnitId = when {
            testMode -> "ca-app-pub-3940256099942544/5224354917"
            else -> rewardedAdUnitId
        }

        // Only rewarded requests set an HTTP timeout, 16000 ms, that is 16 seconds.
        val adRequest = AdRequest
            .Builder()
            .setHttpTimeoutMillis(16000)
            .build()

        // Set before load is called so that a second call made before the SDK answers is turned
        // away.
        rewardedLoading = true

        RewardedAd.load(
            context,
            adUnitId,
            adRequest,
            RewardedLoadCallback(adUnitId, context)
        )
    }

    fun loadInterstitial(context: Context) {
        LogHub.debug("loadInterstitial")
        if (!adsInitialized) return

        // Same re-announce-then-return pattern as loadRewarded.
        interstitialAd?.let { interstitialCallback.onLoaded() }

        if (interstitialLoading || interstitialAd != null)
            return

        val adUnitId = when {
            testMode -> "ca-app-pub-3940256099942544/1033173712"
            else -> interstitialAdUnitId
        }

        val adRequest = AdRequest.Builder().build()

        interstitialLoading = true

        InterstitialAd.load(
            context,
            adUnitId,
            adRequest,
            InterstitialLoadCallback(adUnitId, context)
        )

    }

    fun loadAppOpen(context: Context) {
        LogHub.debug("loadAppOpen")

        if (!adsInitialized) return

        appOpenAd?.let { appOpenCallback.onLoaded() }

        if (appOpenLoading || appOpenAd != null)
            return

        val adRequest = AdRequest.Builder().build()

        val adUnitId = when {
            testMode -> "ca-app-pub-3940256099942544/3419835294"
            else -> appOpenAdUnitId
        }

        appOpenLoading = true

        // Asks for a portrait app-open ad; AppOpenLoadCallback stores the result.
        AppOpenAd.load(
            context,
            adUnitId,
            adRequest,
            AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
            AppOpenLoadCallback(adUnitId, context)
        )

    }

    // Y estas funciones muestran los respectivos anuncios

    fun showRewarded(activity: Activity, reward: Reward) {
        if (!adsInitialized) return

        if (isRewardedShowing)
            return

        LogHub.debug("showRewarded: " + (rewardedAd != null))
        // Stored before the ad check, so that if nothing is cached and the load started below
        // fails, failPendingReward can report this reward; a successful load only calls onLoaded
        // and does not show the ad.
        pendingReward = reward

        // The earned listener clears pendingReward before onRewarded, so the later dismissal finds
        // nothing to fail; with no cached ad, a load starts unless one is running, using the
        // activity as its Context.
        rewardedAd?.let { it.show(activity) { onRewardEarned(reward, it) } }
            ?: run { if (!rewardedLoading) loadRewarded(activity) }
    }

    fun showInterstitial(activity: Activity) {
        if (!adsInitialized) return

        // While any of the three showing flags is set this returns, so an interstitial is not
        // requested over another ad from this manager.
        if (isAnyAdShowing)
            return

        LogHub.debug("showInterstitial: " + (interstitialAd != null))

        // show leaves interstitialAd set; the full-screen callback clears it once the ad is
        // dismissed or fails to show.
        interstitialAd?.let { it.show(activity) }
            ?: run { if (!interstitialLoading) loadInterstitial(activity) }

    }

    fun showAppOpen(activity: Activity) {
        if (!adsInitialized) return

        if (isAnyAdShowing)
            return

        LogHub.debug("showAppOpen: " + (appOpenAd != null))

        appOpenAd?.let { it.show(activity) }
            ?: run { if (!appOpenLoading) loadAppOpen(activity) }

    }

    // Aqui se completan los anuncios luego de cargados

    class RewardedLoadCallback(
        private val adUnitId: String,
        private val context: Context
    ) : RewardedAdLoadCallback() {

        override fun onAdLoaded(rewardedAd: RewardedAd) {
            LogHub.debug("onAdLoaded $adUnitId")
            // The full-screen callback is attached before storing, so the showing flags and
            // reloads track the very first show.
            rewardedAd.fullScreenContentCallback = RewardedFullScreenCallback(context)

            // store the ready rewarded ad
            AdManager.rewardedAd = rewardedAd
            rewardedLoading = false
            // Any pending reward stays set here, because the ad is not shown automatically; the
            // caller must call showRewarded again.
            rewardCallback.onLoaded()
        }

        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            LogHub.debug("onAdFailedToLoad: " + loadAdError.responseInfo?.responseId)
            rewardedLoading = false
            rewardCallback.onLoadFailed()
            rewardedAd = null
            // A reward requested while nothing was cached is reported as failed with a null
            // reason.
            failPendingReward(null)
        }

        class RewardedFullScreenCallback(
            private val context: Context
        ) : FullScreenContentCallback() {

            override fun onAdShowedFullScreenContent() {
                LogHub.debug("onAdShowedFullScreenContent")
                // Blocks further showRewarded calls until dismissal or failure clears it.
                rewardedShowing = true
                rewardCallback.onShown()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                LogHub.debug("onAdFailedToShowFullScreenContent")
                rewardedShowing = false
                // The failed ad is dropped and a new load starts at once, reusing the Context from
                // the original load.
                rewardedAd = null
                failPendingReward(null)
                loadRewarded(context)
            }

            override fun onAdDismissedFullScreenContent() {
                LogHub.debug("onAdDismissedFullScreenContent")
                rewardedShowing = false
                rewardCallback.onDismissed()
                rewardedAd = null
                // Skipped if onRewardEarned already cleared pendingReward; otherwise the reward
                // closed early is reported with this reason.
                failPendingReward("No reward granted")
                loadRewarded(context)
            }

            override fun onAdClicked() {
                // Clicks are reported only while a reward is pending.
                pendingReward?.let { rewardCallback.onClicked(it) }
            }
        }
    }

    class InterstitialLoadCallback(
        private val adUnitId: String,
        private val context: Context
    ) : InterstitialAdLoadCallback() {

        override fun onAdLoaded(interstitialAd: InterstitialAd) {
            LogHub.debug("onAdLoaded $adUnitId")
            interstitialAd.fullScreenContentCallback =
                InterstitialFullScreenCallback(context)

            // Qualified because the parameter shadows the property; the bare name would mean the
            // parameter here.
            AdManager.interstitialAd = interstitialAd
            interstitialLoading = false
            interstitialCallback.onLoaded()
        }

        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            LogHub.debug("onAdFailedToLoad: " + loadAdError.responseInfo?.responseId)
            interstitialLoading = false
            interstitialCallback.onLoadFailed()
            interstitialAd = null
        }

        class InterstitialFullScreenCallback(
            private val context: Context
        ) : FullScreenContentCallback() {

            override fun onAdShowedFullScreenContent() {
                LogHub.debug("onAdShowedFullScreenContent")
                interstitialShowing = true
                interstitialCallback.onShown()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                LogHub.debug("onAdFailedToShowFullScreenContent")
                interstitialShowing = false
                interstitialAd = null
                loadInterstitial(context)
            }

            override fun onAdDismissedFullScreenContent() {
                LogHub.debug("onAdDismissedFullScreenContent")
                interstitialShowing = false
                interstitialCallback.onDismissed()
                // Each interstitial is used once: after dismissal it is dropped and the next one
                // is requested.
                interstitialAd = null
                loadInterstitial(context)
            }

            override fun onAdClicked() {
                interstitialCallback.onClicked()
            }
        }
    }

    class AppOpenLoadCallback(
        private val adUnitId: String,
        private val context: Context
    ) : AppOpenAd.AppOpenAdLoadCallback() {

        override fun onAdLoaded(appOpenAd: AppOpenAd) {
            LogHub.debug("onAdLoaded $adUnitId")
            appOpenAd.fullScreenContentCallback =
                AppOpenFullScreenCallback(context)

            // Qualified for the same shadowing reason as in the other load callbacks.
            AdManager.appOpenAd = appOpenAd
            appOpenLoading = false
            appOpenCallback.onLoaded()
        }

        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            LogHub.debug("onAdFailedToLoad: " + loadAdError.responseInfo?.responseId)
            appOpenLoading = false
            appOpenCallback.onLoadFailed()
            appOpenAd = null
        }

        class AppOpenFullScreenCallback(
            private val context: Context
        ) : FullScreenContentCallback() {

            override fun onAdShowedFullScreenContent() {
                LogHub.debug("onAdShowedFullScreenContent")
                appOpenShowing = true
                appOpenCallback.onShown()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                LogHub.debug("onAdFailedToShowFullScreenContent")
                appOpenShowing = false
                appOpenAd = null
                loadAppOpen(context)
            }

            override fun onAdDismissedFullScreenContent() {
                LogHub.debug("onAdDismissedFullScreenContent")
                appOpenShowing = false
                appOpenCallback.onDismissed()
                appOpenAd = null
                // The reload starts right after dismissal, so a fresh app-open ad is usually in
                // progress before the next showAppOpen.
                loadAppOpen(context)
            }

            override fun onAdClicked() {
                appOpenCallback.onClicked()
            }
        }

    }

    // otras funciones

    private fun failPendingReward(reason: String?) {
        // Does nothing when no reward is pending, so each showRewarded request gets at most one
        // onRewardFailed.
        if (pendingReward != null) {
            LogHub.debug("onAdFailedToReward: $pendingReward")
            rewardCallback.onRewardFailed(pendingReward!!, reason)
            pendingReward = null
        }
    }

    /**
     * The SDK's RewardItem is ignored; only the Reward passed to showRewarded is reported.
     */
    private fun onRewardEarned(reward: Reward, rewardItem: RewardItem) {
        pendingReward = null
        rewardCallback.onRewarded(reward)
    }

    private fun onInitializationStatus(
        callback: AdInitCallback,
        initializationStatus: InitializationStatus
    ) {
        val statusMap = initializationStatus.adapterStatusMap
        // Each adapter's state name goes into the log line only; onComplete runs whatever those
        // states are.
        val completeStatus = statusMap.map { it.value.initializationState.name }
        LogHub.debug("onInitializationComplete, status=$completeStatus")
        callback.onComplete()
    }

    /**
     * True from a successful load until the ad is dismissed or fails to show.
     */
    fun isRewardedReady() = rewardedAd != null

    fun initialize(
        context: Context,
        interstitialAdUnitId: String,
        appOpenAdUnitId: String,
        rewardedAdUnitId: String,
        testMode: Boolean,
        callback: AdInitCallback
    ) {
        // The flag is set before MobileAds reports completion, so loads requested right after
        // initialize are sent without waiting for the init callback.
        adsInitialized = true

        this.interstitialAdUnitId = interstitialAdUnitId
        this.appOpenAdUnitId = appOpenAdUnitId
        this.rewardedAdUnitId = rewardedAdUnitId
        this.testMode = testMode

        // The SDK calls this lambda once initialization finishes.
        MobileAds.initialize(context) {
            onInitializationStatus(callback, it)
        }
    }

    /**
     * Replaces the single listener; the previous one gets no further events.
     */
    fun setAppOpenCallback(callback: AppOpenCallback) {
        appOpenCallback = callback
    }

    fun setInterstitialCallback(callback: InterstitialCallback) {
        interstitialCallback = callback
    }

    fun setRewardCallback(callback: RewardCallback) {
        rewardCallback = callback
    }

}
