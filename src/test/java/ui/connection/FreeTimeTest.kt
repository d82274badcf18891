package ui.connection

import app.business.BusinessFlowManager
import de.blinkt.openvpn.core.OpenVPNThread
import host.mate.vpn.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testkit.AppHarness
import testkit.provided

/** A free user's time left counts down on the connection tab; at 0 the VPN is disconnected. */
@RunWith(RobolectricTestRunner::class)
class FreeTimeTest {
    private val h = AppHarness()

    @After
    fun close() {
        OpenVPNThread.stop()
        h.close()
    }

    @Test
    fun freeTimeCountsDownAndDisconnectsAtZero() {
        val s = MainScreen(h, freeSeconds = 3600)
        s.click(R.id.btnConnection)
        h.settle { s.status() == "Connected" }
        // Nearly used up now, through the timer's own setter (a launch here takes longer than a few seconds).
        val business = provided<BusinessFlowManager>("provideBusinessFlowProvider")
        BusinessFlowManager::class.java.getDeclaredMethod("setVpnTimeExpiry", Long::class.java)
            .apply { isAccessible = true }.invoke(business, System.currentTimeMillis() + 4000)
        val left = mutableListOf<String>()
        h.settle { !s.isShown(R.id.tvVpnTrialTitle).also { if (it) left += s.text(R.id.tvVpnTrialTitle) } }
        assertEquals(listOf("Time left: 00:00:03", "Time left: 00:00:02", "Time left: 00:00:01", "Time left: 00:00:00"),
            left.distinct().filter { it < "Time left: 00:00:04" })
        s.backFromPremiumOffer()
        assertEquals("Not connected", s.status())
        assertEquals("Connect", s.button())
    }
}
