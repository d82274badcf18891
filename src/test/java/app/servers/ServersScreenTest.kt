/*
 * Opens the server list from the connection screen's server card through MainScreen with an hour
 * of free time. It checks the grouped rows, icon loading and the effect of each pick. A free
 * server is saved as selected, connects, and closes the list. A premium server opens
 * UpgradeToPremiumFragment and leaves the saved selection and VPN profile unchanged. The helpers
 * read rows from the RecyclerView's attached children and turn each row into a text line.
 */
package app.servers

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.premium.UpgradeToPremiumFragment
import app.prefs.ServerPrefs
import de.blinkt.openvpn.OpenVpnApi
import de.blinkt.openvpn.core.OpenVPNThread
import host.mate.vpn.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testkit.AppHarness
import ui.connection.MainScreen

/** The server list opened from the connection tab's server card. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class ServersScreenTest {
    private val h = AppHarness()
    private lateinit var s: MainScreen

    @After
    fun close() {
        // Stops the VPN thread left running by the connect before the harness is closed.
        OpenVPNThread.stop()
        h.close()
    }

    @Test
    fun groupedListFreePickIsSavedAndConnectsPremiumPickOffersPremium() {
        s = MainScreen(h, freeSeconds = 3600)
        s.click(R.id.vgServer)
        h.settle { s.current() is ServersFragment && rows().size == 10 }
        // Category headers (heaviest first), each server with its country, premium ones locked; the footer last.
        assertEquals(listOf("Asia", "Tokyo Japan locked", "America", "New York United States", "Toronto Canada locked",
            "Europe", "Frankfurt Germany", "Paris France", "Amsterdam Netherlands locked", ""), rows().map(::describe))
        // The icons named by the server list load from storage.
        h.settle { rows().filter { it.findViewById<View>(R.id.ivIcon) != null }.all { icon(it) is BitmapDrawable } }

        row("Paris").performClick()
        h.settle { s.current() !is ServersFragment && s.status() == "Connected" }
        assertEquals("5b0e3c1a-1f2d-4a11-9c01-000000000002", ServerPrefs(h.app).getSelectedServerId())
        assertEquals("Paris", OpenVpnApi.lastProfile!!.name)
        assertTrue(s.shown("Paris"))

        s.click(R.id.vgServer)
        h.settle { s.current() is ServersFragment && rows().size == 10 }
        // The saved choice shows as the selected row when the list is reopened.
        assertTrue(row("Paris").findViewById<View>(R.id.selector).isSelected)
        row("Tokyo").performClick()
        h.settle { s.current() is UpgradeToPremiumFragment }
        assertEquals("5b0e3c1a-1f2d-4a11-9c01-000000000002", ServerPrefs(h.app).getSelectedServerId())
        assertEquals("Paris", OpenVpnApi.lastProfile!!.name)
    }

    /**
     * Only attached children are listed, so the wait for ten rows depends on the tall screen
     * configuration laying out every row at once.
     */
    private fun rows(): List<View> = rv()?.let { rv -> (0 until rv.childCount).map(rv::getChildAt) }.orEmpty()
    private fun rv(): RecyclerView? = s.main.findViewById(R.id.rvServers)
    private fun row(name: String) = rows().first { it.findViewById<TextView>(R.id.title)?.text == name }
    private fun icon(row: View) = row.findViewById<ImageView>(R.id.ivIcon).drawable
    /**
     * A header row has textView and yields its text. A row with neither textView nor title, which
     * is the footer, yields an empty string. A server row yields its title and description, plus "
     * locked" when its lock icon is visible.
     */
    private fun describe(row: View): String {
        row.findViewById<TextView>(R.id.textView)?.let { return it.text.toString() }
        val title = row.findViewById<TextView>(R.id.title) ?: return ""
        val lock = if (row.findViewById<View>(R.id.ivLock).visibility == View.VISIBLE) " locked" else ""
        return "${title.text} ${row.findViewById<TextView>(R.id.description).text}$lock"
    }
}
