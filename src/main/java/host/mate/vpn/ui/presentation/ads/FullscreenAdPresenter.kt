/*
 * Routes fullscreen ad requests from the business flow to the view, and passes subscription state
 * to subclasses that decide how to react. The ad-event subscription is tied to view binding:
 * bindView subscribes before attaching, and detachView disposes it after detaching, so events
 * emitted while no view is bound are not handled. The subscription reads start once, on the first
 * attach, and last until onDestroy. Interstitial and app-open events go straight to the view,
 * while the three rewarded cases go to abstract hooks that subclasses implement.
 */
package host.mate.vpn.ui.presentation.ads

import ads.InterstitialAdView
import app.business.AnalyticsTracker
import app.business.BusinessFlowManager
import app.business.SubscriptionInteractor
import host.mate.vpn.data.entities.ads.AdProvider
import host.mate.vpn.data.entities.business.AddVpnTime
import host.mate.vpn.data.entities.business.ShowAppOpenAd
import host.mate.vpn.data.entities.business.ShowInterstitialAd
import host.mate.vpn.data.entities.business.ShowRewardedAdToApplyWhitelist
import host.mate.vpn.data.entities.business.ShowRewardedAdToConnectVpn
import host.mate.vpn.data.entities.business.ShowRewardedAdToOpenBrowser
import host.mate.vpn.data.entities.subscription.Subscription
import host.mate.vpn.ui.presentation.BasePresenter
import io.reactivex.rxjava3.disposables.Disposable
import timber.log.Timber

abstract class FullscreenAdPresenter<V : InterstitialAdView>(
    protected val businessInteractor: BusinessFlowManager,
    private val subscriptionInteractor: SubscriptionInteractor,
    protected val analyticsInteractor: AnalyticsTracker
) : BasePresenter<V>() {

    /**
     * Kept outside the shared CompositeDisposable so that it can be disposed on every detach
     * rather than only on destroy.
     */
    private var adEventDisposable: Disposable? = null

    private fun subscribeToSubscription() {
        val subscribe = subscriptionInteractor.getSubscription()
            .subscribe({
                onSubscriptionUpdated(it.value)
            }, {
                Timber.e(it)
            })
        subscribe.addDisposable()
    }

    /**
     * Receives it.value from both the one-time read and the change stream, so it must handle null.
     */
    protected abstract fun onSubscriptionUpdated(subscription: Subscription?)

    private fun subscribeToAdEvents() {
        this.adEventDisposable = businessInteractor
            .adEventStream()
            .subscribe {
                // The when is a statement, so any event type other than these five is silently
                // ignored.
                when (it) {
                    is ShowInterstitialAd -> {
                        viewState.showInterstitialAd(it.adProvider)
                    }

                    is ShowAppOpenAd -> {
                        viewState.showAppOpenAd()
                    }

                    is ShowRewardedAdToConnectVpn -> {
                        showRewardedAdForVpnConnect(
                            it.reward,
                            it.provider,
                            it.waitUntilRewardAdFinishLoadMillis
                        )
                    }

                    is ShowRewardedAdToOpenBrowser -> {
                        showRewardedAdForBrowser(
                            it.urlOrQuery,
                            it.provider,
                            it.waitUntilRewardAdFinishLoadMillis
                        )
                    }

                    is ShowRewardedAdToApplyWhitelist -> {
                        showRewardedAdForWhitelist(
                            it.whitelistQuery,
                            it.provider,
                            it.waitUntilRewardAdFinishLoadMillis
                        )
                    }
                }
            }
    }

    private fun observeCurrentSubscription() {
        subscriptionInteractor.observeSubscription()
            .subscribe {
                onSubscriptionUpdated(it.value)
            }
            .addDisposable()
    }

    private fun disposeAdEvents() {
        this.adEventDisposable?.dispose()
        // Clearing the reference after disposing makes a second detach a harmless no-op.
        this.adEventDisposable = null
    }

    /**
     * The ad-event subscription is created before super.attachView runs, so it exists before Moxy
     * attaches the view.
     */
    fun bindView(view: V) {
        subscribeToAdEvents()
        super.attachView(view)
    }

    /**
     * The view is detached first, and then the ad events stop until the next bindView.
     */
    override fun detachView(view: V) {
        super.detachView(view)
        disposeAdEvents()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        subscribeToSubscription()
        observeCurrentSubscription()
    }

    fun trackInterstitialClick() {
        analyticsInteractor.trackInterstitialAdClick()
    }

    fun trackAppOpenView() {
        analyticsInteractor.trackAppOpenAdView()
    }

    fun trackInterstitialView() {
        analyticsInteractor.trackInterstitialAdView()
    }

    /**
     * All three rewarded hooks receive the provider and the millisecond wait limit unchanged from
     * the triggering event, plus that event's own payload.
     */
    protected abstract fun showRewardedAdForVpnConnect(
        reward: AddVpnTime,
        provider: AdProvider,
        waitUntilRewardAdFinishLoadMillis: Long
    )

    protected abstract fun showRewardedAdForWhitelist(
        whitelistQuery: Map<String, Boolean>,
        provider: AdProvider,
        waitUntilRewardAdFinishLoadMillis: Long
    )

    protected abstract fun showRewardedAdForBrowser(
        urlOrQuery: String,
        provider: AdProvider,
        waitUntilRewardAdFinishLoadMillis: Long
    )
}
