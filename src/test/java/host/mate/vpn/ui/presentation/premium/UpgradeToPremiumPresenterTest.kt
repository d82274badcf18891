package host.mate.vpn.ui.presentation.premium

import app.premium.UpgradeToPremiumView
import host.mate.vpn.data.entities.firebase.Product
import host.mate.vpn.ui.presentation.testkit.PresenterTest
import host.mate.vpn.ui.presentation.testkit.Recorder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import testkit.PlayStore

class UpgradeToPremiumPresenterTest : PresenterTest() {
    @Test
    fun productsWithStorePricesAndAnUnpaidPurchase() {
        // The store's price list; purchases still go to billing, which has no store here (unpaid).
        stack.billing = PlayStore(stack.billing)
        stack.register()
        val view = Recorder(UpgradeToPremiumView::class.java)
        val presenter = UpgradeToPremiumPresenter(stack.subscription, stack.tracker, stack.router, "en")
        presenter.attachView(view.view)
        stack.await("products") { view.has("showPrice(") }
        // Products from remote config, prices from the store; the default one is applied.
        val products = (view.args.getValue("showProducts")[0] as List<*>).map { it as Product }
        assertEquals(listOf("premium_weekly" to "€1.99", "premium_yearly" to "€29.99"), products.map { it.sku to it.price })
        val shown = listOf("showSelectedProduct(premium_weekly, false)", "showTitle(Start 3-day free trial)",
            "showPrice((3, DAY), (1, WEEK), €1.99)")
        assertEquals(shown, view.calls.filter { !it.startsWith("show" + "Message") }.drop(1))
        presenter.selectProduct(products[1])
        assertEquals(listOf("showSelectedProduct(premium_yearly, true)", "showTitle(Subscribe for a year)",
            "showPrice((0, UNKNOWN), (1, YEAR), €29.99)"), view.calls.takeLast(3))

        // No store: the purchase ends unpaid with billing's message, and the screen stays.
        val messages = view.calls.count { it.startsWith("showMessage(") }
        presenter.purchaseSelected()
        stack.await("billing message") { view.calls.count { it.startsWith("showMessage(") } > messages }
        assertTrue((view.args.getValue("showMessage")[0] as String).isNotEmpty())
        assertTrue(stack.navigation.isEmpty())
        assertTrue(stack.subscriptions.loadCachedSubscription().blockingGet().isEmpty())
    }

}
