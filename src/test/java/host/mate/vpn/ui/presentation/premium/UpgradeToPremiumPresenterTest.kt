package host.mate.vpn.ui.presentation.premium

import android.app.Application
import app.premium.UpgradeToPremiumView
import billing.BillingDataSource
import com.android.billingclient.api.SkuDetails
import host.mate.vpn.data.entities.firebase.Product
import host.mate.vpn.ui.presentation.stack.AppStack
import host.mate.vpn.ui.presentation.stack.Recorder
import io.reactivex.rxjava3.core.Single
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UpgradeToPremiumPresenterTest {
    /** The store's price list; purchases still go to billing, which has no store here (unpaid). */
    private class Store(billing: BillingDataSource) : BillingDataSource by billing {
        override fun getSkuDetailsList(listOfSku: List<String>): Single<List<SkuDetails>> =
            Single.just(listOfSku.mapNotNull { PRICES[it] }.map(::SkuDetails))
    }

    private val stack = AppStack(billingFor = ::Store)

    @After
    fun close() = stack.close()

    @Test
    fun productsWithStorePricesAndAnUnpaidPurchase() {
        val view = Recorder(UpgradeToPremiumView::class.java)
        val presenter = UpgradeToPremiumPresenter(stack.subscription, stack.analytics, stack.router, "en")
        presenter.attachView(view.view)
        stack.await("products") { view.has("showPrice(") }
        // Products from remote config, prices from the store; the default one is applied.
        val products = (view.args.getValue("showProducts")[0] as List<*>).map { it as Product }
        assertEquals(listOf("premium_weekly" to "$1.99", "premium_yearly" to "$29.99"), products.map { it.sku to it.price })
        val shown = listOf("showSelectedProduct(premium_weekly, false)", "showTitle(Start 3-day free trial)",
            "showPrice((3, DAY), (1, WEEK), $1.99)")
        assertEquals(shown, view.calls.filter { !it.startsWith("show" + "Message") }.drop(1))
        presenter.selectProduct(products[1])
        assertEquals(listOf("showSelectedProduct(premium_yearly, true)", "showTitle(Subscribe for a year)",
            "showPrice((0, UNKNOWN), (1, YEAR), $29.99)"), view.calls.takeLast(3))

        // No store: the purchase ends unpaid with billing's message, and the screen stays.
        val messages = view.calls.count { it.startsWith("showMessage(") }
        presenter.purchaseSelected()
        stack.await("billing message") { view.calls.count { it.startsWith("showMessage(") } > messages }
        assertTrue((view.args.getValue("showMessage")[0] as String).isNotEmpty())
        assertTrue(stack.navigation.isEmpty())
        assertTrue(stack.subscriptions.loadCachedSubscription().blockingGet().isEmpty())
    }

    private companion object {
        fun sku(id: String, price: String, period: String, trial: String) =
            """{"productId":"$id","type":"subs","price":"$price","price_amount_micros":1,"price_currency_code":"USD",""" +
                """"title":"$id (Mate VPN)","description":"","subscriptionPeriod":"$period","freeTrialPeriod":"$trial"}"""
        val PRICES = mapOf(
            "premium_weekly" to sku("premium_weekly", "$1.99", "P1W", "P3D"),
            "premium_yearly" to sku("premium_yearly", "$29.99", "P1Y", ""),
        )
    }
}
