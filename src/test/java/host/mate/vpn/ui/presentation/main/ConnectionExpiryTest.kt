package host.mate.vpn.ui.presentation.main

import android.app.Notification
import android.app.NotificationManager
import android.view.View
import app.business.BusinessFlowManager
import app.premium.UpgradeToPremiumFragment
import app.prefs.BusinessPrefs
import app.prefs.ServerPrefs
import host.mate.vpn.R
import host.mate.vpn.data.entities.VpnState
import host.mate.vpn.services.ConnectionExpiredService
import testkit.provided
import testkit.until
import testkit.afterSplash
import testkit.awaitDialog
import loading.LoadingDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import reward.RewardEarnedDialog
import testkit.AppHarness

/** The end of the free VPN time: the service notification and the expiry dialog. */
@RunWith(RobolectricTestRunner::class)
class ConnectionExpiryTest {
    private val h = AppHarness()
    private val app = h.app

    @After
    fun close() = h.close()

    /** With 3 s of free time left (set as a reward sets it) the VPN is disconnected; returns the service's notification. */
    private fun expire(leaveTheApp: () -> Unit = {}): Notification {
        BusinessFlowManager::class.java.getDeclaredMethod("setVpnTimeExpiry", Long::class.javaPrimitiveType)
            .apply { isAccessible = true }.invoke(provided("provideBusinessFlowProvider"), System.currentTimeMillis() + 3000)
        leaveTheApp()
        h.until { ServerPrefs(app).getState() == VpnState.DISCONNECTED }
        // ConnectionExpiredService was started; as Android would, it runs and posts its notification
        val started = generateSequence { shadowOf(app).nextStartedService }
            .first { it.component?.className == ConnectionExpiredService::class.java.name }
        Robolectric.buildService(ConnectionExpiredService::class.java, started).create().startCommand(0, 1)
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java))
            .getNotification(app.resources.getInteger(R.integer.disconnect_notification_id))
        assertEquals("VPN time is over" to "connection_expired", shadowOf(notification).contentTitle to shadowOf(notification.contentIntent).savedIntent.action)
        return notification
    }

    @Test
    fun atTheEndOfFreeTimeTheNotificationAndTheExpiryDialogAppearAndBothChoicesWork() {
        h.afterSplash()
        BusinessPrefs(app).setVpnTimeExpiry(System.currentTimeMillis() + 3_600_000)
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        var main = screen.get()
        h.settle(1000)
        main.findViewById<View>(R.id.btnConnection).performClick()
        h.until { ServerPrefs(app).getState() == VpnState.CONNECTED }
        expire()
        var dialog = h.awaitDialog(main)
        assertTrue(dialog is LoadingDialog && "VPN time is over" in h.texts(dialog.requireView()))
        // Shown, the dialog stops the service (and so its notification)
        assertEquals(ConnectionExpiredService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        // Continue for free: a rewarded ad, then an hour more and the VPN connects again
        dialog.requireView().findViewById<View>(R.id.btnAction).performClick()
        assertTrue(h.awaitDialog(main, dialog) is RewardEarnedDialog)
        h.until { ServerPrefs(app).getState() == VpnState.CONNECTED }
        assertEquals(60, (BusinessPrefs(app).getVpnTimeExpiry() - System.currentTimeMillis() + 30_000) / 60_000)

        // Time up again with the app in the background: the notification stays and opens the dialog
        val tap = shadowOf(expire { screen.pause().stop() }.contentIntent).savedIntent
        h.settle(1000)
        screen.get().finish() // the tap clears the task
        screen.destroy()
        main = Robolectric.buildActivity(MainActivity::class.java, tap).setup().get()
        dialog = h.awaitDialog(main)
        assertTrue(dialog is LoadingDialog)
        // See the premium plans
        val screens = main.supportFragmentManager.backStackEntryCount
        dialog.requireView().findViewById<View>(R.id.tvLabel).performClick()
        h.until { main.supportFragmentManager.backStackEntryCount == screens + 1 && dialog.view == null }
        assertTrue(main.supportFragmentManager.fragments.any { it is UpgradeToPremiumFragment })
    }
}
