/*
 * Drives the whitelist flow through the real main activity under Robolectric. Two fake apps are
 * installed, the device is registered as the splash would, and a rewarded ad is loaded before the
 * drawer's whitelist row is opened. Toggling a switch and pressing apply emits a rewarded-ad event
 * carrying the change, and the reward is expected to store the package set and close the list. A
 * later connect must pass that set to the profile handed to the VPN engine.
 */
package appslist

import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdManager
import app.business.BusinessFlowManager
import app.device.DeviceInfoProvider
import app.prefs.BusinessPrefs
import app.whitelist.SharedWhitelistStorage
import de.blinkt.openvpn.OpenVpnApi
import host.mate.vpn.R
import host.mate.vpn.data.entities.business.ShowRewardedAdToApplyWhitelist
import host.mate.vpn.ui.presentation.main.MainActivity
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService
import testkit.AppHarness
import testkit.installApp
import testkit.provided
import user.UserRepository

/** The drawer's whitelist row, the apps list, the rewarded gate, and the VPN engine's next profile. */
@RunWith(RobolectricTestRunner::class)
class InstalledAppsScreenTest {
    private val h = AppHarness()

    @After
    fun close() = h.close()

    /**
     * Searches only the rows currently laid out, not the adapter's data, and returns the switch of
     * the row whose title equals the label; first throws NoSuchElementException when no bound row
     * matches.
     */
    private fun switchOf(activity: MainActivity, label: String): SwitchCompat {
        val list = activity.findViewById<RecyclerView>(R.id.rvApps)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tvTitle)?.text == label }.findViewById(R.id.switchEnabled)
    }

    private fun openList(activity: MainActivity) {
        activity.findViewById<View>(R.id.dbvWhitelist).performClick()
        // The list opens asynchronously, so settle polls until it holds more than two children,
        // with a missing RecyclerView counted as zero.
        h.settle { (activity.findViewById<RecyclerView>(R.id.rvApps)?.childCount ?: 0) > 2 }
    }

    @Test
    fun excludedAppsAreKeptAfterTheRewardedAdAndReachTheEngineOnConnect() {
        h.installApp("org.example.mail", "Mail")
        h.installApp("org.example.bank", "Bank")
        // What the splash does first (its remote-config stage can't run here): register the device.
        Settings.Secure.putString(h.app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        val users: UserRepository = provided("provideUserRepositoryProvider")
        var userId: Any? = null
        // Both the registered id and any error land in userId so that settle ends either way; the
        // next assertion tells them apart by requiring a String and printing the value otherwise.
        provided<DeviceInfoProvider>("provideDeviceInfoProvider").getDeviceInfo()
            .flatMap { users.register(it) }.subscribe({ userId = it }, { userId = it })
        h.settle { userId != null }
        assertTrue("$userId", userId is String)
        // Subscribed before any UI action, so the event emitted on apply is recorded.
        val ads = provided<BusinessFlowManager>("provideBusinessFlowProvider").adEventStream().test()

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        AdManager.initialize(activity, activity.getString(R.string.admob_direct_interstitial_id),
            activity.getString(R.string.admob_direct_app_open_id), activity.getString(R.string.admob_direct_rewarded_id),
            false, object : AdManager.AdInitCallback() { override fun onComplete() = AdManager.loadRewarded(activity) })
        // Waits, with a limit of 2000, for the rewarded ad whose load the init callback starts.
        h.settle(2000) { AdManager.isRewardedReady() }

        openList(activity)
        val apply = activity.findViewById<View>(R.id.btnApplyChanges)
        assertEquals(listOf("Apps without VPN", "Installed apps", "Bank", "Mail"), h.texts(activity))
        assertFalse(switchOf(activity, "Bank").isChecked)

        // Toggling back and forth leaves nothing to apply; one toggle shows the button.
        switchOf(activity, "Bank").performClick()
        assertTrue(apply.isShown)
        switchOf(activity, "Bank").performClick()
        assertFalse(apply.isShown)
        switchOf(activity, "Bank").performClick()
        apply.performClick()

        // A free user gets the rewarded ad first; its reward applies the change and closes the list.
        h.settle { activity.findViewById<View>(R.id.rvApps) == null }
        // The query maps each changed package to its new switch state; single also fails if apply
        // emitted more than one such event.
        assertEquals(mapOf("org.example.bank" to true),
            ads.values().filterIsInstance<ShowRewardedAdToApplyWhitelist>().single().whitelistQuery)
        assertEquals(setOf("org.example.bank"), SharedWhitelistStorage(h.app).getWhitelistPackages())

        // Reopened, the excluded app comes first, switched on.
        openList(activity)
        assertEquals(listOf("Apps without VPN", "Installed apps", "Bank", "Mail"), h.texts(activity))
        assertTrue(switchOf(activity, "Bank").isChecked)
        activity.onBackPressedDispatcher.onBackPressed()
        h.settle(500)

        // The next connect (privacy accepted, VPN permission given) hands the list to the engine.
        BusinessPrefs(h.app).setPrivacyAccepted()
        // A null prepare result makes VpnService.prepare report permission as already granted, so
        // connecting needs no consent screen.
        ShadowVpnService.setPrepareResult(null)
        activity.findViewById<View>(R.id.btnConnection).performClick()
        h.settle { OpenVpnApi.lastProfile != null }
        // The stored set reaches the engine as a list of excluded packages.
        assertEquals(listOf("org.example.bank"), OpenVpnApi.lastProfile!!.excludedPackages)
    }
}
