package ui.connection

import android.view.View
import android.widget.TextView
import app.premium.UpgradeToPremiumFragment
import app.prefs.BusinessPrefs
import host.mate.vpn.R
import host.mate.vpn.ui.presentation.main.MainActivity
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowVpnService
import testkit.AppHarness
import testkit.register

/**
 * The main screen (connection tab first) as a registered free user sees it, with privacy accepted,
 * [freeSeconds] of free VPN time left and VPN permission granted. One per test class: the VPN
 * engine stand-in and LocalBroadcastManager are process-wide, so a second app in one JVM hears the first.
 */
class MainScreen(private val h: AppHarness, freeSeconds: Long) {
    val main: MainActivity

    init {
        // Registered as the splash leaves the user, through the app's own user repository.
        h.register()
        ShadowVpnService.setPrepareResult(null)
        BusinessPrefs(h.app).apply {
            setPrivacyAccepted()
            setVpnTimeExpiry(System.currentTimeMillis() + freeSeconds * 1000)
        }
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        h.settle { shown("Frankfurt") }
    }

    fun shown() = h.texts(main)
    fun shown(text: String) = text in shown()
    fun click(id: Int) = check(main.findViewById<View>(id).performClick())
    fun isShown(id: Int) = main.findViewById<View>(id)?.isShown == true
    fun text(id: Int, within: Int? = null): String =
        (within?.let { main.findViewById<View>(it) } ?: main.window.decorView).findViewById<TextView>(id).text.toString()

    /** The header's status line; while connected the header shows traffic instead. */
    fun status() = if (isShown(R.id.layoutStatus)) text(R.id.tvStatus, R.id.layoutStatus) else "Connected"
    fun button() = text(R.id.tvStatus, R.id.btnConnection)
    fun current() = main.supportFragmentManager.findFragmentById(R.id.container)

    /** A free user is offered premium after a disconnect (remote config): back from it to the tab. */
    fun backFromPremiumOffer() {
        h.settle { current() is UpgradeToPremiumFragment }
        main.onBackPressed()
        h.settle { isShown(R.id.btnConnection) }
    }
}
