package host.mate.vpn.ui.presentation.servers

import app.router.BackCommand
import app.servers.ServersView
import host.mate.vpn.data.entities.VpnState
import host.mate.vpn.data.entities.business.ShowPurchase
import host.mate.vpn.data.entities.server.GroupItem
import host.mate.vpn.data.entities.server.ServerItem
import host.mate.vpn.ui.presentation.testkit.PresenterTest
import host.mate.vpn.ui.presentation.testkit.Recorder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ServersPresenterTest : PresenterTest() {

    @Test
    fun groupedListFreePickSavesAndConnectsPremiumPickAsksForPurchase() {
        stack.register()
        stack.readyToConnect()
        val events = stack.business.businessEventStream().test() // subscribes on io: taken early
        stack.connection.observeSelectedServer().subscribe() // as the connection screen does
        val view = Recorder(ServersView::class.java)
        val presenter = ServersPresenter(stack.serverList, stack.subscription, stack.business, stack.tracker, stack.router)
        presenter.attachView(view.view)
        stack.await("list, selection, lock and banner") {
            listOf("showServers(", "selectServer(", "setRefreshing(", "showBanner(", "hideLoading(").all(view::has)
        }
        // Loading is shown while the list loads and hidden once it is there.
        assertEquals(listOf("showLoading()", "hideLoading()"), view.calls.filter { it.endsWith("Loading()") })
        assertEquals("setRefreshing(false)", view.last("setRefreshing")) // a free user: premium rows locked

        // Group headers (heaviest category first), each followed by its own servers.
        val all = stack.servers.serverList().blockingGet()
        val groups = all.map { it.category }.distinct().sortedByDescending { it.weight }.map { it.name }
        val items = view.args.getValue("showServers")[0] as List<*>
        assertEquals(groups, items.filterIsInstance<GroupItem>().map { it.name })
        var group: String? = null
        items.forEach { if (it is GroupItem) group = it.name else assertEquals(group, (it as ServerItem).server.category.name) }
        assertEquals(all.size + groups.size, items.size)
        assertEquals("selectServer(${stack.servers.getSelectedServer().blockingGet().id})", view.last("selectServer"))

        // A free server: saved with "connect now", the VPN connects, the screen goes back.
        val selections = stack.servers.subscribeSelectedServer().test()
        val free = all.last { it.isFree() }
        presenter.connect(free)
        stack.await("back") { stack.navigation.any { it is BackCommand } }
        selections.assertValue(free to true)
        assertEquals("selectServer(${free.id})", view.last("selectServer"))
        stack.await("connected") { stack.vpn.state == VpnState.CONNECTED }

        // A premium server: the purchase screen is asked for; nothing is saved, the screen stays.
        stack.navigation.clear()
        presenter.connect(all.first { !it.isFree() })
        stack.await("purchase event") { events.values().any { it == ShowPurchase } }
        selections.assertValueCount(1)
        assertTrue(stack.navigation.isEmpty())
    }
}
