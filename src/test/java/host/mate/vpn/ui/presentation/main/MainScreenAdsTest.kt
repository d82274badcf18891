package host.mate.vpn.ui.presentation.main

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.ads.AdManager
import app.premium.UpgradeToPremiumFragment
import app.prefs.BusinessPrefs
import app.prefs.ServerPrefs
import host.mate.vpn.data.entities.VpnState
import host.mate.vpn.R
import host.mate.vpn.services.BaitNotificationWorker
import testkit.provided
import testkit.until
import testkit.afterSplash
import testkit.awaitDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import reward.RewardEarnedDialog
import testkit.AppHarness
import whitelist.WhitelistRepository
import java.util.concurrent.TimeUnit

/** Ads on the main screen: rewarded ads and their rewards, interstitial and app-open ads. */
@RunWith(RobolectricTestRunner::class)
class MainScreenAdsTest {
    private val h = AppHarness()
    private val app = h.app

    @After
    fun close() = h.close()

    private fun MainActivity.click(id: Int) = findViewById<View>(id).performClick()
    private fun MainActivity.dialog() = supportFragmentManager.fragments.filterIsInstance<DialogFragment>().lastOrNull()
    private fun DialogFragment.click(id: Int) = requireView().findViewById<View>(id).performClick()
    private fun minutesLeft() = (BusinessPrefs(app).getVpnTimeExpiry() - System.currentTimeMillis() + 30_000) / 60_000

    @Test
    fun rewardedAdsAddVpnTimeTheThirdALargeRewardAndOpenTheBrowserAndApplyTheWhitelist() {
        h.afterSplash()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        h.settle(1000)
        // No free time left: connect asks for a rewarded ad, whose reward adds an hour and connects
        main.click(R.id.btnConnection)
        var dialog = h.awaitDialog(main)
        assertTrue(dialog is RewardEarnedDialog)
        assertEquals(listOf("+60 min", "+60 min", "+180 min"), h.texts(dialog.requireView().findViewById(R.id.vgRewardSequence)))
        assertEquals(listOf(true, false), rewardsInARow(dialog))
        assertTrue(h.texts(dialog.requireView()).any { "00:59:5" in it })
        assertEquals(60, minutesLeft())
        // Another ad from the dialog: the second hour; the third reward is the large one (no dialog)
        dialog.click(R.id.btnWatchAd)
        dialog = h.awaitDialog(main, dialog)
        assertEquals(listOf(true, true), rewardsInARow(dialog))
        assertEquals(120, minutesLeft())
        dialog.click(R.id.btnWatchAd)
        h.until { minutesLeft() == 300L }
        assertTrue(main.dialog()?.view == null)
        h.until { "Time left: 04:59:5" in h.texts(main).joinToString() }

        // A search in the browser tab: after the ad's reward the page opens in the in-app browser
        main.click(R.id.item_browser)
        h.until { main.findViewById<View>(R.id.etSearchInput) != null }
        main.findViewById<EditText>(R.id.etSearchInput).setText("mate vpn")
        main.click(R.id.btnSearch)
        h.until { main.findViewById<WebView>(R.id.webView)?.let { shadowOf(it).lastLoadedUrl } == "https://www.google.com/search?q=mate%20vpn" }

        // An app excluded from the VPN: the whitelist is applied after the ad's reward
        val mail = ComponentName("org.example.mail", "org.example.mail.Main")
        shadowOf(app.packageManager).addActivityIfNotPresent(mail)
        shadowOf(app.packageManager).addIntentFilterForActivity(mail, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        main.click(R.id.dbvWhitelist)
        h.until { main.findViewById<View>(R.id.switchEnabled) != null }
        main.click(R.id.switchEnabled)
        main.click(R.id.btnApplyChanges)
        val whitelist = provided<WhitelistRepository>("provideWhitelistRepositoryProvider")
        h.until { whitelist.getWhitelistedPackages().blockingGet() == listOf(mail.packageName) }
    }

    /** Which small rewards of the dialog's row are marked earned. */
    private fun rewardsInARow(dialog: DialogFragment): List<Boolean> {
        val row = dialog.requireView().findViewById<ViewGroup>(R.id.vgRewardSequence)
        return (0 until row.childCount).mapNotNull { row.getChildAt(it).findViewById<View>(R.id.ivSelector)?.isSelected }
    }

    /** Records the full-screen ads the ad SDK stand-in shows, keeping the screen's own callbacks. */
    private fun launchRecordingAds(): Pair<MainActivity, List<String>> {
        val screen = Robolectric.buildActivity(MainActivity::class.java).create()
        val shown = mutableListOf<String>()
        fun <T> current(name: String) = AdManager::class.java.getDeclaredField(name).apply { isAccessible = true }.get(null) as T
        val interstitial = current<AdManager.InterstitialCallback>("interstitialCallback")
        val appOpen = current<AdManager.AppOpenCallback>("appOpenCallback")
        AdManager.setInterstitialCallback(object : AdManager.InterstitialCallback() {
            override fun onShown() { shown += "interstitial"; interstitial.onShown() }
        })
        AdManager.setAppOpenCallback(object : AdManager.AppOpenCallback() {
            override fun onShown() { shown += "app open"; appOpen.onShown() }
        })
        return screen.start().postCreate(null).resume().visible().get() to shown
    }

    @Test
    fun interstitialAndAppOpenAdsShowWhereTheRemoteConfigSays() {
        h.afterSplash()
        BusinessPrefs(app).setVpnTimeExpiry(System.currentTimeMillis() + 3_600_000)
        h.events.taken()
        val (main, shown) = launchRecordingAds()
        // Boot: the app-open ad (showAppOpenAfterBoot; showInterstitialAfterBoot is off)
        h.until { shown == listOf("app open") }
        // Drawer opened: an interstitial (showInterstitialOnSettingsOpen)
        main.findViewById<DrawerLayout>(R.id.drawer).openDrawer(GravityCompat.START, false)
        h.until { shown == listOf("app open", "interstitial") }
        main.findViewById<DrawerLayout>(R.id.drawer).closeDrawer(GravityCompat.START, false)
        // Connect with free time left: no ad first (showInterstitialBeforeConnect is off)
        main.click(R.id.btnConnection)
        h.until { ServerPrefs(app).getState() == VpnState.CONNECTED && "Time left" in h.texts(main).joinToString() }
        Thread.sleep(1000) // the button takes one tap a second
        // Disconnect: the purchase screen, which comes before the interstitial after disconnect
        main.click(R.id.btnConnection)
        h.until { main.supportFragmentManager.fragments.any { it is UpgradeToPremiumFragment } }
        assertEquals(listOf("app open", "interstitial"), shown)
        // Each show is logged as a view of its own kind of ad
        assertEquals(listOf("ad_view", "ad_view_appopen", "ad_view", "ad_view_interstitial"), h.events.taken().filter { it.startsWith("ad_") })
    }

    @Test
    fun subscribersSeeNoFullScreenAdAndTheirBaitNotificationIsCancelled() {
        h.afterSplash(subscribed = true)
        // The bait notification a free session scheduled earlier
        val tag = app.getString(R.string.bait_notification_tag)
        WorkManager.getInstance(app).enqueueUniquePeriodicWork(tag, ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequest.Builder(BaitNotificationWorker::class.java, 1440, TimeUnit.MINUTES).addTag(tag).build())
        val (main, shown) = launchRecordingAds()
        h.until { WorkManager.getInstance(app).getWorkInfosByTag(tag).get().single().state == WorkInfo.State.CANCELLED }
        main.findViewById<DrawerLayout>(R.id.drawer).openDrawer(GravityCompat.START, false)
        h.settle(2000)
        assertEquals(emptyList<String>(), shown)
    }
}
