/*
 * Presents the bottom navigation. It switches to the browser page on ShowBrowser events, and shows
 * the trial entry only while there is no subscription. Tab, drawer and purchase actions are
 * forwarded to the view or DrawerController. onFirstViewAttach wires up three subscriptions, all
 * released through addDisposable.
 */
package host.mate.vpn.ui.presentation.main

import app.business.AnalyticsTracker
import app.business.BusinessFlowManager
import app.business.SubscriptionInteractor
import app.ui.core.Navigator
import app.drawer.DrawerController
import app.logging.LogHub
import host.mate.vpn.data.entities.business.ShowBrowser
import host.mate.vpn.data.entities.subscription.Subscription
import host.mate.vpn.ui.presentation.ads.BannerAdPresenter
import injection.NavigationView

class NavigationPresenter(
    subscriptionInteractor: SubscriptionInteractor,
    private val businessInteractor: BusinessFlowManager,
    analyticsInteractor: AnalyticsTracker,
    private val router: DrawerController,
) : BannerAdPresenter<NavigationView>(
    subscriptionInteractor, analyticsInteractor
) {
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        observeBusinessEvents()
        subscribeToSubscription()
        observeCurrentSubscription()
    }

    private fun observeBusinessEvents() {
        businessInteractor.businessEventStream().subscribe {
            when (it) {
                is ShowBrowser -> viewState.showBrowserPage()
                else -> {}
            }
        }.also {
            addDisposable(it)
        }
    }

    private fun subscribeToSubscription() {
        // Reads the current subscription once so that the trial state is correct from the start;
        // observeCurrentSubscription then follows later changes, and both feed
        // updateSubscriptionState.
        subscriptionInteractor.getSubscription().subscribe(
            {
                updateSubscriptionState(it.value)
            }, { LogHub.error(it) })
            .also {
                addDisposable(it)
            }
    }

    private fun observeCurrentSubscription() {
        subscriptionInteractor.observeSubscription().subscribe {
            updateSubscriptionState(it.value)
        }.also {
            addDisposable(it)
        }
    }

    private fun updateSubscriptionState(value: Subscription?) {
        // A null wrapped subscription shows the trial entry, and any subscription hides it.
        viewState.setTrialVisible(value == null)
    }

    /**
     * Tracks the switch first, then runs the browsing flow; its result is ignored and only errors
     * are logged.
     */
    fun onBrowserPageSelected() {
        analyticsInteractor.trackSwitchedToBrowser()

        businessInteractor.onSwitchBrowsing()
            .subscribe({}, { LogHub.error(it) })
            .also { addDisposable(it) }
    }

    fun openBrowser() {
        viewState.showBrowserPage()
    }

    fun openConnectionPage() {
        viewState.showConnectionPage()
    }

    fun selectTab(tabId: Int) {
        viewState.selectBottomTab(tabId)
    }

    fun openPurchase() {
        router.navigateTo(Navigator.openIb())
    }

    fun closeDrawer() {
        router.closeStartDrawer()
    }
}
