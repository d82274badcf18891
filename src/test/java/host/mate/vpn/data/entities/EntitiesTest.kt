/*
 * Checks data entities: a Server read by Gson under the API's field names, analytics events' names
 * and attributes, and ISO-8601 period strings turned into a count and unit.
 */
package host.mate.vpn.data.entities

import com.google.gson.Gson
import host.mate.vpn.data.entities.analytics.AppOpened
import host.mate.vpn.data.entities.analytics.ReferralClicked
import host.mate.vpn.data.entities.analytics.RewardFlowView
import host.mate.vpn.data.entities.firebase.Period
import host.mate.vpn.data.entities.firebase.toPeriod
import host.mate.vpn.data.entities.server.Server
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class EntitiesTest {

    @Test
    fun serverIsReadUnderItsApiKeys() {
        val json = """{"uuid":"s1","type":"free","name":"Paris","description":null,"iconStorageName":"fr.png",
            "category":{"name":"Europe","weight":1.5},"protocolSettings":{"vpnProtocol":"udp","vpnPortProtocol":"1194"},
            "countryISO":"FR"}"""
        val server = Gson().fromJson(json, Server::class.java)
        // The analytics identifier is the uuid, s1.
        assertEquals("s1", server.analyticsIdentifier())
        assertTrue(server.isFree())
        assertEquals("udp", server.protocolSettings!!.vpnProtocol)
        // isFree compares type case-sensitively: "free" counts as free, "Free" does not.
        assertFalse(server.copy(type = "Free").isFree())
    }

    @Test
    fun eventsTakeTheirNameAndAttributes() {
        assertEquals("appOpened", AppOpened.name)
        // An event without attributes gives null bundle attributes, while ReferralClicked puts its
        // argument under from in both its Bundle and its JSON attributes.
        assertNull(AppOpened.bundleAttributes())
        // Both numbers are appended to the name in order: 3 then 1.
        assertEquals("reward_flow_view_3_1", RewardFlowView(3, 1).name)
        val event = ReferralClicked("drawer")
        assertEquals("referralClicked", event.name)
        assertEquals("drawer", event.bundleAttributes()!!.getString("from"))
        assertEquals("drawer", event.jsonAttributes()!!.getString("from"))
    }

    @Test
    fun periodsAreParsedFromIsoStrings() {
        assertEquals(Pair(3, Period.DAY), "P3D".toPeriod())
        assertEquals(Pair(1, Period.YEAR), "P1Y".toPeriod())
        // A bare "P" with no count or unit parses to 0 and UNKNOWN instead of failing.
        assertEquals(Pair(0, Period.UNKNOWN), "P".toPeriod())
    }
}
