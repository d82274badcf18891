/*
 * Runs the whole app under Robolectric. It registers, grants VPN time and VPN permission, taps the
 * connect button and checks that the privacy page opens in accept-to-continue mode. The accept
 * button must stay disabled until the WebView reports the page finished. Tapping it must finish
 * the activity, store the acceptance and let the pending connect reach OpenVpnApi with a profile
 * that has a config.
 */
package host.mate.vpn.ui.presentation.web

import android.view.View
import android.webkit.WebView
import app.prefs.BusinessPrefs
import app.web.PrivacyPolicyPage
import de.blinkt.openvpn.OpenVpnApi
import host.mate.vpn.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService
import testkit.*

/** Connecting before the privacy policy is accepted opens it; accepting lets the connect go on. */
@RunWith(RobolectricTestRunner::class)
class WebInfoScreenTest {

    @Test
    fun acceptingThePrivacyPageLetsThePendingConnectGoOn() = AppHarness().use { h ->
        h.register()
        // VPN time left and the VPN permission granted, so nothing but the privacy page stands in the way.
        BusinessPrefs(h.app).setVpnTimeExpiry(System.currentTimeMillis() + 60 * 60_000)
        // A null prepare result makes VpnService.prepare report that no consent dialog is needed,
        // so the connect is not held up by a permission screen.
        ShadowVpnService.setPrepareResult(null)
        val main = h.startMain()
        // Settles until the main screen has the connect button, so the click below hits an
        // inflated view.
        h.settle(300) { main.findViewById<View?>(R.id.btnConnection) != null }
        main.findViewById<View>(R.id.btnConnection).performClick()
        h.settle(300) { shadowOf(h.app).peekNextStartedActivity() != null }
        val intent = h.nextStarted()
        // The page travels as a serialized extra under web_page. askToSubmit marks the variant
        // with an accept button.
        assertTrue((intent.getSerializableExtra("web_page") as PrivacyPolicyPage).askToSubmit)

        // Robolectric only records started activities and does not launch them, so the captured
        // intent is replayed into a real WebInfoActivity here.
        val web = Robolectric.buildActivity(WebInfoActivity::class.java, intent).setup().get()
        val view = web.findViewById<WebView>(R.id.webView)
        assertEquals("https://example.com/privacy-policy", shadowOf(view).lastLoadedUrl)
        val accept = web.findViewById<View>(R.id.btnSubmit)
        assertTrue(accept.isShown)
        assertFalse(accept.isEnabled)
        // Robolectric's WebView loads nothing, so the client's onPageFinished is called by hand to
        // act as the finished load. The button is expected to be enabled only after this.
        shadowOf(view).webViewClient.onPageFinished(view, shadowOf(view).lastLoadedUrl)
        h.settle()
        assertTrue(accept.isEnabled)

        accept.performClick()
        h.settle(300) { web.isFinishing }
        assertTrue(BusinessPrefs(h.app).isPrivacyAccepted())
        h.settle(300) { OpenVpnApi.lastProfile != null }
        assertNotNull(OpenVpnApi.lastProfile!!.config)
    }
}
