/*
 * Runs BillingRepository without a Play Store and without an activity, under a lifecycle the test
 * drives by hand. The first test expects every query after ON_CREATE to fail or read as unpaid;
 * the second measures the reconnect backoff scheduled on the main looper after each disconnect.
 */
package host.mate.vpn.domain.repositories.billing

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.os.SystemClock
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.screen.ActivityProvider
import host.mate.vpn.data.entities.billing.BillingError
import host.mate.vpn.data.entities.billing.EmptyPurchase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

/** Billing with no Play Store: every query answers "unpaid", nothing reads as a purchase. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BillingRepositoryTest {
    private val owner = object : LifecycleOwner {
        // Kept as a field so the test can send lifecycle events straight to it.
        val registry = LifecycleRegistry(this)
        override val lifecycle: Lifecycle get() = registry
    }
    private val noActivity = object : ActivityProvider {
        override val activity: Activity? = null
    }
    private val billing = BillingRepository(owner.lifecycle, RuntimeEnvironment.getApplication(), noActivity)
    private val looper = shadowOf(Looper.getMainLooper())

    @Test
    fun withoutAStoreEverythingReadsUnpaid() {
        // Subscribed before ON_CREATE so that any purchase emitted during setup would be seen;
        // none is expected.
        val purchases = billing.purchases.test()
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        looper.idle()

        assertTrue(billing.purchaseInfo.blockingGet() is EmptyPurchase)
        assertTrue(billing.billingStatus.blockingFirst() is BillingError)
        // Without a store the SKU query fails with a RuntimeException.
        billing.getSkuDetailsList(listOf("premium_month")).test().assertError(RuntimeException::class.java)
        // No SKU details, so no purchase flow is launched.
        billing.getSkuDetails2("premium_month").test().assertNoValues().assertError(RuntimeException::class.java)
        billing.getPurchaseFlow("token").test().assertError(RuntimeException::class.java)
        // Two seconds of looper time let any scheduled retry run before checking that still
        // nothing was purchased.
        looper.idleFor(2, TimeUnit.SECONDS)
        purchases.assertNoValues()
        assertTrue(billing.purchaseInfo.blockingGet() is EmptyPurchase)
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    }

    @Test
    fun reconnectDelayDoublesAfterEachDisconnect() {
        val delays = (1..4).map {
            billing.onBillingServiceDisconnected()
            // The delay is the next main-looper task's time minus current uptime; idling exactly
            // that long runs the reconnect, and each disconnect then schedules twice the previous
            // delay: 1000, 2000, 4000, 8000.
            val delay = looper.nextScheduledTaskTime.toMillis() - SystemClock.uptimeMillis()
            looper.idleFor(delay, TimeUnit.MILLISECONDS)
            delay
        }
        assertEquals(listOf(1000L, 2000L, 4000L, 8000L), delays)
    }
}
