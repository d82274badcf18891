package host.mate.vpn.ui.presentation.main

import app.business.VpnStatusFlow
import host.mate.vpn.data.entities.ads.AdProvider
import injection.MainView
import injection.NavigationView
import network.connectivity.NetworkConnectivityMonitor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import host.mate.vpn.ui.presentation.testkit.PresenterTest
import org.junit.Test

/** On the main screen: rewarded-ad requests, the wait for the ad and its fallback; the tabs. */
class MainPresenterTest : PresenterTest() {
    private val calls = mutableListOf<String>()

    @Test
    fun rewardedAdIsShownWhenItArrivesInTimeElseTheFallbackApplies() {
        stack.register()
        val main = MainPresenter(VpnStatusFlow(stack.vpn, NetworkConnectivityMonitor(stack.context), stack.ifConfig,
            stack.remoteConfig, stack.analytics, stack.schedulers), stack.business, stack.subscription, stack.tracker,
            stack.screen, stack.router, null)
        main.attachView(stack.view(MainView::class.java, calls))
        // Free user: the bait notification is scheduled from the business-flow config; the info screen opens.
        stack.settle { "scheduleBaitNotification(60, 1440)" in calls && stack.navigation.size == 2 }
        assertEquals(listOf("BackTo", "ReplaceCommand"), stack.commands())

        calls.clear()
        stack.business.requestRewardedConnect(false)
        stack.advance(200)
        // The app-open ad the config asks for on boot, then the requested rewarded ad.
        assertEquals(listOf("showAppOpenAd()", "showAd(Admob, Add_Connection_Minutes, 16000)"), calls)

        // Arrives in time: shown, and the timeout no longer applies.
        calls.clear()
        main.loadRewardAd("Connect_To_Server", 8_000)
        main.onRewardAdAvailable(AdProvider.IronSource)
        stack.advance(8_000)
        assertEquals(listOf("showLoading()", "hideLoading()", "showRewardedAdNow(IronSource, Connect_To_Server)"), calls)

        // Times out: "Add_Connection_Minutes" has no fallback; "Connect_To_Server" still adds time.
        calls.clear()
        main.loadRewardAd("Add_Connection_Minutes", 8_000)
        stack.advance(8_000)
        assertEquals(listOf("showLoading()", "showMessage(Failed to load reward)", "hideLoading()"), calls)
        val expiry = stack.businessPrefs.getVpnTimeExpiry()
        main.loadRewardAd("Connect_To_Server", 8_000)
        stack.advance(8_000)
        stack.settle { stack.businessPrefs.getVpnTimeExpiry() > expiry }
        assertTrue(stack.businessPrefs.getVpnTimeExpiry() > expiry)
    }

    @Test
    fun navigationShowsTheTrialToFreeUsersAndFollowsTheBrowserEvent() {
        stack.register()
        val navigation = NavigationPresenter(stack.subscription, stack.business, stack.tracker, stack.router)
        navigation.attachView(stack.view(NavigationView::class.java, calls))
        stack.settle { "setTrialVisible(true)" in calls && "showBanner()" in calls }
        assertTrue("showBanner()" in calls)

        calls.clear()
        stack.business.showBrowser()
        stack.advance(300)
        navigation.selectTab(0)
        assertEquals(listOf("showBrowserPage()", "selectBottomTab(0)"), calls)
        navigation.closeDrawer()
        navigation.openPurchase()
        stack.settle { stack.navigation.size == 2 }
        assertEquals(listOf("CloseStartDrawerCommand", "ForwardCommand"), stack.commands())
    }
}
