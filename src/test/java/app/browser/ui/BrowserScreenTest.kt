/*
 * Drives MainActivity through the browser tab under Robolectric with the AppHarness helper. It
 * sets up AdMob with a loaded rewarded ad, checks the preset texts, runs a search, confirms the
 * explicit-content cover, opens a preset page and accepts a download. It reads each rewarded-ad
 * request from the app's BusinessFlowManager ad stream and each loaded URL from the WebView's
 * shadow. The steps run in order on one activity, each relying on the state the previous one left.
 */
package app.browser.ui

import android.app.DownloadManager
import android.content.DialogInterface
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.ads.AdManager
import app.business.BusinessFlowManager
import com.google.android.material.tabs.TabLayout
import host.mate.vpn.ApplicationLauncher
import host.mate.vpn.R
import host.mate.vpn.data.entities.business.ShowRewardedAdToOpenBrowser
import host.mate.vpn.ui.presentation.main.MainActivity
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testkit.AppHarness

/** The browser tab's presets and search, the rewarded gate, the explicit-content cover, the in-app browser. */
@RunWith(RobolectricTestRunner::class)
class BrowserScreenTest {
    /**
     * Closed after each test by close.
     */
    private val h = AppHarness()

    @After
    fun close() = h.close()

    private fun loadedUrl(activity: MainActivity): String? {
        // The URL is read again after the wait, because the WebView may only have been added
        // during it.
        h.settle { activity.findViewById<WebView>(R.id.webView)?.let { shadowOf(it).lastLoadedUrl } != null }
        return shadowOf(activity.findViewById<WebView>(R.id.webView)).lastLoadedUrl
    }

    @Test
    fun presetsAndSearchesOpenInTheInAppBrowserAfterTheRewardedAd() {
        // Reads the component's private provider field by reflection so the test observes the same
        // BusinessFlowManager the activity uses; renaming that field breaks this lookup at run
        // time.
        val ads = ApplicationLauncher.appComponent().let { c -> // the app's one BusinessFlowManager
            (c.javaClass.getDeclaredField("provideBusinessFlowProvider").apply { isAccessible = true }
                .get(c) as javax.inject.Provider<*>).get() as BusinessFlowManager
        }.adEventStream().test()
        // setup takes the activity through create, start and resume.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // As the splash does: AdMob set up and a rewarded ad loaded.
        AdManager.initialize(activity, activity.getString(R.string.admob_direct_interstitial_id),
            activity.getString(R.string.admob_direct_app_open_id), activity.getString(R.string.admob_direct_rewarded_id),
            false, object : AdManager.AdInitCallback() { override fun onComplete() = AdManager.loadRewarded(activity) })
        // The searches and preset openings below rely on a rewarded ad being ready.
        h.settle(2000) { AdManager.isRewardedReady() }

        // The browser tab: the presets of assets/browser_remote_config.json (the remote fetch fails here).
        activity.findViewById<View>(R.id.item_browser).performClick()
        h.settle(500) { "Wikipedia" in h.texts(activity) }
        // The order follows the presets in the bundled file.
        assertEquals(listOf("Browse privately through the VPN", "News", "Video", "Dating", "Wikipedia", "BBC"),
            h.texts(activity.findViewById<View>(R.id.clBrowser)))
        val search = activity.findViewById<View>(R.id.btnSearch)
        // Hidden while the query field is empty.
        assertFalse(search.isShown)

        // A query: shown search button, rewarded ad for a free user, then the search loads.
        activity.findViewById<EditText>(R.id.etSearchInput).setText("cats")
        assertTrue(search.isShown)
        search.performClick()
        // A plain query becomes a Google search URL.
        assertEquals("https://www.google.com/search?q=cats", loadedUrl(activity))
        // So far there is exactly one rewarded-ad request, and it carries the raw query rather
        // than the search URL.
        assertEquals(listOf("cats"), ads.values().filterIsInstance<ShowRewardedAdToOpenBrowser>().map { it.urlOrQuery })
        activity.onBackPressedDispatcher.onBackPressed()
        // Back closes the in-app browser, and the search field is found cleared afterwards.
        h.settle(500) { activity.findViewById<View>(R.id.webView) == null }
        assertEquals("", activity.findViewById<EditText>(R.id.etSearchInput).text.toString())

        // The explicit preset is covered until the user confirms; then its page opens the same way.
        activity.findViewById<TabLayout>(R.id.tlPresets).getTabAt(2)!!.select()
        h.settle(500) { "Tinder" in h.texts(activity.findViewById<View>(R.id.clBrowser)) }
        // The ViewPager2's first child is its internal RecyclerView; the holder at position 2 is
        // the page for the tab selected above.
        val page = (activity.findViewById<ViewPager2>(R.id.vpPresets).getChildAt(0) as RecyclerView)
            .findViewHolderForAdapterPosition(2)!!.itemView
        val cover = page.findViewById<TextView>(R.id.tvExplicitContent)
        assertTrue(cover.isShown)
        cover.performClick()
        h.settle(100)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        h.settle(100)
        assertFalse(cover.isShown)
        page.findViewById<RecyclerView>(R.id.rvWebPages).getChildAt(0).performClick()
        assertEquals("https://tinder.com", loadedUrl(activity))
        // The second request carries the preset's URL and is appended after the query.
        assertEquals(listOf("cats", "https://tinder.com"), ads.values().filterIsInstance<ShowRewardedAdToOpenBrowser>().map { it.urlOrQuery })

        // A download the page starts is asked about, then handed to the system's DownloadManager.
        shadowOf(activity.findViewById<WebView>(R.id.webView)).downloadListener
            .onDownloadStart("https://tinder.com/get/guide.pdf", "UA", "attachment; filename=guide.pdf", "application/pdf", 10)
        h.settle(100)
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        // The confirmation dialog is titled with the file name, guide.pdf here.
        assertEquals("guide.pdf", ask.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        h.settle(100)
        val downloads = shadowOf(activity.getSystemService(DownloadManager::class.java))
        // Accepting enqueues exactly one DownloadManager request, for the URL the page passed.
        assertEquals(1, downloads.requestCount)
        assertEquals("https://tinder.com/get/guide.pdf", shadowOf(downloads.getRequest(0)).uri.toString())
    }
}
