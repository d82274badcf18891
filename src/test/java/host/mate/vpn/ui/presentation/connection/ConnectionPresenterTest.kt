/*
 * Runs ConnectionPresenter for a registered free user whose VPN is ready to connect. Connecting
 * moves the shown state from DISCONNECTED through CONNECTING to CONNECTED, with traffic and
 * timers, and disconnect brings it back. Rate and then share each advance the bottom-bar task.
 * Once a premium server is chosen, connect asks for a purchase instead of starting the VPN, and
 * the business-event subscription taken before attaching captures that ShowPurchase.
 */
package host.mate.vpn.ui.presentation.connection

import host.mate.vpn.data.entities.VpnState
import host.mate.vpn.data.entities.VpnTraffic
import host.mate.vpn.data.entities.business.ShowPurchase
import host.mate.vpn.ui.presentation.testkit.PresenterTest
import host.mate.vpn.ui.presentation.testkit.Recorder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import ui.connection.ConnectionView

class ConnectionPresenterTest : PresenterTest() {

    @Test
    fun freeServerConnectsThroughTheEngineAndPremiumServerAsksForPurchase() {
        stack.register()
        stack.readyToConnect()
        val events = stack.business.businessEventStream().test() // subscribes on io: taken early
        val view = Recorder(ConnectionView::class.java)
        val presenter = ConnectionPresenter(stack.connection, stack.subscription, stack.business, stack.taskFlow,
            stack.tracker, stack.router, "https://invite.example")
        presenter.attachView(view.view)
        // Attaching shows the state at once; server, trial and task info arrive later and are
        // awaited.
        assertEquals("showConnectionState(DISCONNECTED, false)", view.calls.last())
        stack.await("server, trial and task") {
            listOf("showSelectedServer(", "showOrHideTrial(", "configureBottomBarButtons(").all(view::has)
        }
        assertEquals("showOrHideTrial(true)", view.last("showOrHideTrial")) // a free user sees the trial block

        presenter.onConnectClicked()
        stack.await("connected") { view.has("showConnectionState(CONNECTED") }
        // The first showConnectionState call is the DISCONNECTED one seen on attach, so it is
        // dropped, and distinct folds repeated emissions of the same state.
        assertEquals(listOf("showConnectionState(CONNECTING, true)", "showConnectionState(CONNECTED, true)"),
            view.calls.filter { it.startsWith("showConnectionState(") }.drop(1).distinct())
        // byteIn above zero shows that traffic has flowed, not only that showTraffic was called.
        stack.await("traffic, elapsed time and time left") {
            (view.args["showTraffic"]?.get(0) as VpnTraffic).byteIn > 0 &&
                view.has("updateConnectionTime(") && view.has("updateConnectionTimeLeft(")
        }
        presenter.disconnect()
        stack.await("disconnected") { view.last("showConnectionState") == "showConnectionState(DISCONNECTED, true)" }

        // Rate, then share (the invite link): each advances the task flow.
        presenter.onRateAppClicked()
        assertEquals("openGooglePlay()", view.calls.last())
        stack.await("share task") { view.last("configureBottomBarButtons") == "configureBottomBarButtons(SHARE_APP)" }
        presenter.onShareAppClicked()
        assertEquals("openShareWith(https://invite.example)", view.calls.last())

        // A premium server for a free user: the purchase screen is asked for, nothing connects.
        val premium = stack.servers.serverList().blockingGet().first { !it.isFree() }
        stack.servers.saveServer(premium, false).blockingAwait()
        // Connect waits until the presenter has shown the saved premium server, so the click
        // applies to that server.
        stack.await("premium server shown") { view.args["showSelectedServer"]?.get(0) == premium }
        presenter.onConnectClicked()
        stack.await("purchase event") { events.values().any { it == ShowPurchase } }
        assertEquals(VpnState.DISCONNECTED, stack.vpn.state)
        // Exactly one CONNECTING across the whole test shows that the premium attempt never
        // started connecting.
        assertTrue(view.calls.count { it == "showConnectionState(CONNECTING, true)" } == 1)
    }
}
