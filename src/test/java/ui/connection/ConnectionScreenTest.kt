package ui.connection

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import app.prefs.BusinessPrefs
import de.blinkt.openvpn.OpenVpnApi
import de.blinkt.openvpn.core.OpenVPNThread
import host.mate.vpn.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService
import testkit.AppHarness

/** The connection tab: VPN consent, connect / disconnect, then the rate and share task cards. */
@RunWith(RobolectricTestRunner::class)
class ConnectionScreenTest {
    private val h = AppHarness()

    @After
    fun close() {
        OpenVPNThread.stop()
        h.close()
    }

    @Test
    fun connectShowsProgressElapsedTimeAndTrafficThenDisconnects_thenRateAndShareEachAddAnHour() {
        val s = MainScreen(h, freeSeconds = 3600)
        assertTrue(s.shown().containsAll(listOf("Not connected", "Connect", "Frankfurt", "Rate the app")))

        val statuses = mutableListOf<String>()
        s.main.findViewById<View>(R.id.layoutStatus).findViewById<TextView>(R.id.tvStatus)
            .doAfterTextChanged { statuses += it.toString() }
        // The system's VPN consent is asked first; once granted, the connection goes on.
        val consent = Intent("android.net.vpn.SETUP_VPN")
        ShadowVpnService.setPrepareResult(consent)
        s.click(R.id.btnConnection)
        h.settle { shadowOf(s.main).peekNextStartedActivityForResult() != null }
        val asked = shadowOf(s.main).nextStartedActivityForResult
        assertEquals(consent, asked.intent)
        ShadowVpnService.setPrepareResult(null)
        shadowOf(s.main).receiveResult(asked.intent, Activity.RESULT_OK, null)
        h.settle { s.status() == "Connected" }
        assertEquals(listOf("Connecting…", "Connected"), statuses.distinct())
        // The engine got the cluster the server stand-in handed out for Frankfurt, with the user's credentials.
        val profile = OpenVpnApi.lastProfile!!
        assertEquals(listOf("127.0.0.11 1194"), profile.remotes)
        assertEquals(h.server.users().single().uuid, profile.userName)
        // Traffic replaces the status line, the button counts the connected time, the free time left shows.
        h.settle { s.text(R.id.tvByteIn).endsWith("kB") && s.button() >= "00:00:02" }
        assertTrue(s.shown().any { it.startsWith("Time left: 00:5") })

        s.click(R.id.btnConnection)
        s.backFromPremiumOffer()
        assertEquals("Not connected", s.status())
        assertEquals("Connect", s.button())

        // Rate: the store page opens, an hour is added, the share card follows; share: the share sheet, an hour more.
        val expiry = BusinessPrefs(h.app).getVpnTimeExpiry()
        s.click(R.id.layoutRateApp)
        assertEquals(Intent.ACTION_VIEW, h.nextStarted()!!.action)
        h.settle { BusinessPrefs(h.app).getVpnTimeExpiry() >= expiry + HOUR && s.isShown(R.id.layoutShareApp) }
        assertTrue(!s.isShown(R.id.layoutRateApp))
        s.click(R.id.layoutShareApp)
        assertEquals(Intent.ACTION_CHOOSER, h.nextStarted()!!.action)
        h.settle { BusinessPrefs(h.app).getVpnTimeExpiry() >= expiry + 2 * HOUR && s.isShown(R.id.layoutGoPremium) }
        assertTrue(!s.isShown(R.id.layoutShareApp))
    }

    private companion object {
        const val HOUR = 3_600_000L
    }
}
