/*
 * Sends router commands to the DrawerController looked up from the harness and checks where each
 * one lands in a started MainActivity. Forward and back change the container's fragment and the
 * back stack. A web page opens WebInfoActivity with the page as an extra. Closing drawers shuts an
 * open drawer. Replacing the screen finishes the activity and starts a new MainActivity carrying
 * the given action. Each step polls with settle for its effect before asserting.
 */
package app.navigation

import android.view.Gravity
import app.drawer.DrawerController
import app.servers.ServersFragment
import app.ui.core.Navigator
import app.web.PrivacyPolicyPage
import host.mate.vpn.R
import host.mate.vpn.ui.presentation.main.MainActivity
import host.mate.vpn.ui.presentation.web.WebInfoActivity
import injection.NavigationFragment
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testkit.*

/** Commands the presenters give the app's router run in MainActivity through the handler it installs. */
@RunWith(RobolectricTestRunner::class)
class AppRouterNavigationTest {

    @Test
    fun forwardBackReplaceAndDrawerCommandsReachTheMainScreen() = AppHarness().use { h ->
        h.register()
        val main = h.startMain()
        val router = provided<DrawerController>("provideDrawerControllerProvider")
        val fm = main.supportFragmentManager
        fun inContainer() = fm.findFragmentById(R.id.container)
        // MainPresenter replaced the first screen with the navigation fragment: it is the root.
        assertEquals(0, fm.backStackEntryCount)

        router.navigateTo(Navigator.openServers())
        h.settle(300) { inContainer() is ServersFragment }
        assertEquals(1, fm.backStackEntryCount)

        router.back()
        h.settle(300) { inContainer() is NavigationFragment }
        assertEquals(0, fm.backStackEntryCount)

        router.navigateTo(Navigator.openWebInfo(PrivacyPolicyPage()))
        // peekNextStartedActivity leaves the intent queued, so this is only a check that the
        // activity has been started.
        h.settle(300) { shadowOf(h.app).peekNextStartedActivity() != null }
        val web = h.nextStarted()
        assertEquals(WebInfoActivity::class.java.name, web.component!!.className)
        assertTrue(web.getSerializableExtra("web_page") is PrivacyPolicyPage)

        // The drawer is opened without animation so that it is fully open before the close command
        // is given.
        main.drawer.openDrawer(Gravity.START, false)
        router.closeAllDrawers()
        h.settle(100)
        assertTrue(h.drawerClosed(main.drawer))

        router.replaceScreen(Navigator.openMain("vpn_notification_click"))
        h.settle(300) { main.isFinishing }
        val next = h.nextStarted()
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals("vpn_notification_click", next.action)
    }
}
