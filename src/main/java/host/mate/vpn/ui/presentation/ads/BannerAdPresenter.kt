/*
 * Shows or hides a banner ad depending on whether the user has a subscription. On the first view
 * attach it reads the current subscription once and then follows later changes. Both paths feed
 * updateAdVisibility, and both subscriptions last until the presenter is destroyed.
 */
package host.mate.vpn.ui.presentation.ads

import ads.BannerView
import app.business.AnalyticsTracker
import app.business.SubscriptionInteractor
import host.mate.vpn.data.entities.subscription.Subscription
import host.mate.vpn.ui.presentation.BasePresenter
import timber.log.Timber

abstract class BannerAdPresenter<V : BannerView>(
    protected val subscriptionInteractor: SubscriptionInteractor,
    protected val analyticsInteractor: AnalyticsTracker
) : BasePresenter<V>() {

    private fun subscribeToSubscription() {
        val subscribe = subscriptionInteractor.getSubscription()
            .subscribe({
                updateAdVisibility(it.value)
            }, {
                Timber.e(it)
            })
        subscribe.addDisposable()
    }

    /**
     * A null subscription shows the banner, and any non-null one hides it.
     */
    private fun updateAdVisibility(subscription: Subscription?) {
        if (subscription == null) {
            viewState.showBanner()
        } else {
            viewState.hideBanner()
        }
    }

    private fun observeCurrentSubscription() {
        subscriptionInteractor.observeSubscription()
            .subscribe {
                updateAdVisibility(it.value)
            }
            .addDisposable()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        subscribeToSubscription()
        observeCurrentSubscription()
    }
}
