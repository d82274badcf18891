package testkit

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.ads.AdManager
import app.prefs.BusinessPrefs
import host.mate.vpn.R
import org.robolectric.shadows.ShadowVpnService

/**
 * What the splash leaves behind for the main screen: the device registered (with a subscription if
 * [subscribed]), privacy accepted, VPN permission granted, the ad SDK started and each ad format
 * preloaded. Returns the user id.
 */
fun AppHarness.afterSplash(subscribed: Boolean = false): String {
    ShadowVpnService.setPrepareResult(null)
    BusinessPrefs(app).setPrivacyAccepted()
    val userId = register()
    if (subscribed) server.grantSubscription(userId)
    AdManager.initialize(app, app.getString(R.string.admob_direct_interstitial_id),
        app.getString(R.string.admob_direct_app_open_id), app.getString(R.string.admob_direct_rewarded_id), false,
        object : AdManager.AdInitCallback() {
            override fun onComplete() {
                AdManager.loadAppOpen(app); AdManager.loadInterstitial(app); AdManager.loadRewarded(app)
            }
        })
    settle(100)
    return userId
}

/** The newest dialog on [activity] once its view is up, other than [after] (else fails after 20 s). */
fun AppHarness.awaitDialog(activity: FragmentActivity, after: DialogFragment? = null): DialogFragment {
    fun last() = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().lastOrNull()
    until { last().let { it != null && it !== after && it.view != null } }
    return last()!!
}

/** Runs the main looper, its clock moving on, until [done] holds (else fails after 20 s). */
fun AppHarness.until(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 20_000
    while (!done()) {
        check(System.currentTimeMillis() < deadline) { "timed out waiting" }
        settle(100)
    }
}
