/*
 * Hosts UpgradeToPremiumFragment in a bare AppCompatActivity with PlayStore installed and waits
 * for two plan rows. It reads the screen texts from "Weekly" onward to check each plan's name,
 * price and badge, plus the summary and button text of the selected plan. Clicking the second row
 * switches those two texts to the yearly plan. The purchase button then asks the store for that
 * plan's product, and a toast reports that billing is unavailable.
 */
package app.premium

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import host.mate.vpn.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import testkit.AppHarness
import testkit.PlayStore

@RunWith(RobolectricTestRunner::class)
class UpgradeToPremiumScreenTest {
    private val harness = AppHarness()

    @After
    fun close() = harness.close()

    /** The remote config's plans with the store's prices; a purchase is asked of billing and ends unpaid. */
    @Test
    fun plansWithPricesAndAPurchaseThatEndsUnpaid() {
        val store = PlayStore.install()
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, UpgradeToPremiumFragment.newInstance()).commitNow()
        val products = host.findViewById<RecyclerView>(R.id.rvProducts)
        harness.settle(100) { products.adapter?.itemCount == 2 }
        val plans = listOf("Weekly", "€1.99 / week", "Try it free for 3 days", "Yearly", "€29.99 / year", "Best value")
        assertEquals(plans + listOf("3 days free, then €1.99 / week", "Start 3-day free trial"),
            harness.texts(host).dropWhile { it != "Weekly" }.take(8))

        // Adapter position 1 is the yearly plan, the second of the two rows.
        products.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        harness.settle(100)
        assertEquals(plans + listOf("€29.99 / year", "Subscribe for a year"), harness.texts(host).dropWhile { it != "Weekly" }.take(8))
        val toasts = ShadowToast.shownToastCount()
        host.findViewById<View>(R.id.btnPurchase).performClick()
        // Comparing against the count taken before the click keeps an earlier toast from
        // satisfying the wait.
        harness.settle { ShadowToast.shownToastCount() > toasts }
        assertEquals(listOf("premium_yearly"), store.asked)
        assertEquals("Billing service unavailable on device.", ShadowToast.getTextOfLatestToast())
    }
}
