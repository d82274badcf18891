/*
 * Tests three background paths through the app harness: the bait notification worker, push
 * messages received by the messaging service, and the prefetch of server icons from storage.
 * Notifications are read through Robolectric's shadow of the system NotificationManager, looked up
 * again on each access. The harness is closed after each test, and the worker and icon tests first
 * run the post-splash setup.
 */
package host.mate.vpn.services

import android.app.NotificationManager
import android.view.View
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.prefs.ServerPrefs
import app.screen.ScreenController
import com.google.firebase.messaging.RemoteMessage
import host.mate.vpn.R
import host.mate.vpn.data.entities.VpnState
import testkit.provided
import testkit.until
import testkit.afterSplash
import testkit.runWork
import host.mate.vpn.ui.presentation.main.MainActivity
import host.mate.vpn.ui.presentation.splash.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import servers.ServersRepository
import testkit.AppHarness

/** The bait notification worker, push messages and the server icon prefetch. */
@RunWith(RobolectricTestRunner::class)
class ServicesTest {
    private val h = AppHarness()
    private val app = h.app
    private val manager get() = app.getSystemService(NotificationManager::class.java)
    private val notifications get() = shadowOf(manager)

    @After
    fun close() = h.close()

    @Test
    fun freeUsersGetTheBaitNotificationWhileNotConnected() {
        h.afterSplash()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tag = app.getString(R.string.bait_notification_tag)
        // Polled because the work may be enqueued only after setup returns.
        h.until { WorkManager.getInstance(app).getWorkInfosByTag(tag).get().isNotEmpty() }
        val work = WorkManager.getInstance(app).getWorkInfosByTag(tag).get().single()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        // runWork executes the worker directly; for a free user who is not connected it is
        // expected to post the bait notification under the id taken from resources.
        assertTrue(h.runWork(work) is ListenableWorker.Result.Success)
        val baitId = app.resources.getInteger(R.integer.bait_notification_id)
        val bait = notifications.getNotification(baitId)
        assertEquals("Your connection is not protected", shadowOf(bait).contentTitle)
        // Tapping it opens the splash with the bait action
        val tap = shadowOf(bait.contentIntent).savedIntent
        // Compared as a pair so a failure shows both the class name and the action.
        assertEquals(SplashActivity::class.java.name to "bait_notification_click", tap.component!!.className to tap.action)
        // Connected (after the rewarded ad for VPN time): no notification
        manager.cancelAll()
        // Connecting and waiting for CONNECTED in ServerPrefs sets up the state in which running
        // the same work again must post nothing.
        main.findViewById<View>(R.id.btnConnection).performClick()
        h.until { ServerPrefs(app).getState() == VpnState.CONNECTED }
        h.runWork(work)
        assertNull(notifications.getNotification(baitId))
    }

    @Test
    fun aPushWithANotificationIsShownAndOpensTheMainScreenADataOnlyOneIsNot() {
        val service = Robolectric.buildService(FirebaseMessagingService::class.java).create().get()
        // gcm.n.e set to "1" marks the message as carrying a notification and gcm.n.body is its
        // text; no title key is sent, yet a title is expected.
        service.onMessageReceived(RemoteMessage(bundleOf("gcm.n.e" to "1", "gcm.n.body" to "New servers in Tokyo")))
        // The push notification is posted under id 0.
        val push = notifications.getNotification(0)
        assertEquals("Mate VPN" to "New servers in Tokyo", shadowOf(push).contentTitle to shadowOf(push).contentText)
        push.contentIntent.send()
        // Sending the content intent starts the next activity, which must be the main screen.
        assertEquals(MainActivity::class.java.name, h.nextStarted().component!!.className)
        manager.cancelAll()
        // A data-only message, with no gcm.n keys, posts no notification.
        service.onMessageReceived(RemoteMessage(bundleOf("offer" to "gift")))
        assertEquals(0, notifications.size())
    }

    @Test
    fun serverIconsNamedByTheServerListLoadFromStorage() {
        h.afterSplash()
        // As the splash does with the server list: the icons are prefetched by StorageImagesFetchService
        val servers = provided<ServersRepository>("provideServersRepositoryProvider").getAllServers().blockingGet()
        provided<ScreenController>("provideScreenControllerProvider").fetchImages(servers.mapNotNull { it.iconStorageName })
        val started = shadowOf(app).nextStartedService
        // The icon names arrive in server-list order as a string array extra named images.
        assertEquals(listOf("de.png", "fr.png", "us.png", "nl.png", "ca.png", "jp.png"), started.getStringArrayExtra("images")!!.toList())
        // Built from the started intent so the service gets the same images extra; startCommand(0,
        // 1) delivers it with start id 1.
        val fetch = Robolectric.buildService(StorageImagesFetchService::class.java, started).create()
        fetch.startCommand(0, 1)
        h.until { shadowOf(fetch.get()).isStoppedBySelf }
        // fetchStatus is private, so it is read by reflection; it must map every server's icon
        // name to true.
        val fetched = StorageImagesFetchService::class.java.getDeclaredField("fetchStatus").apply { isAccessible = true }.get(fetch.get())
        assertEquals(servers.associate { it.iconStorageName to true }, fetched)
        // The main screen shows the selected server's icon from storage
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Ends once the selected server's icon view has a drawable.
        h.until { main.findViewById<ImageView>(R.id.ivServerIcon)?.drawable != null }
    }
}
