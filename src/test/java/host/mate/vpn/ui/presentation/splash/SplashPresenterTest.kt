package host.mate.vpn.ui.presentation.splash

import android.app.Application
import app.drawer.DrawerController
import app.splash.SplashView
import host.mate.vpn.ui.presentation.testkit.AppStack
import host.mate.vpn.ui.presentation.testkit.recordCommands
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** J1: the boot stages with their progress, the ad wait, then the main screen; server down: the error. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SplashPresenterTest {
    private val stack = AppStack()
    private val router = DrawerController()
    private val commands = recordCommands(router)
    private val calls = mutableListOf<String>()

    @After
    fun close() = stack.close()

    private fun start(action: String? = null) =
        SplashPresenter(stack.startup, stack.subscription, stack.business, stack.screen, router, action)
            .apply { attachView(stack.view(SplashView::class.java, calls)) }

    private fun progress() = calls.filter { it.startsWith("showProgress") }.map { it.filter(Char::isDigit).toInt() }

    @Test
    fun stagesReportProgressAndAFreeUserWaitsForTheAdAtMostSevenSeconds() {
        start()
        stack.settle { 60 in progress() }
        assertEquals(calls.toString(), listOf(15, 30, 45, 60), progress())
        // A new user registered with the server and has no subscription: the ad SDKs start.
        assertEquals(1, stack.server.users().size)
        assertEquals(1, calls.count { it.startsWith("loadAd(") })

        stack.advance(6_999)
        assertEquals(60, progress().last())
        stack.advance(1)
        stack.settle { 100 in progress() }
        assertEquals(listOf(15, 30, 45, 60, 75, 90, 100), progress())
        // Progress stays at 100 for half a second, then the splash is replaced.
        assertTrue(commands.isEmpty())
        stack.advance(500)
        assertEquals(listOf("BackTo", "ReplaceCommand"), commands)
    }

    @Test
    fun anAdReadyBeforeTheWaitEndsItAtOnce() {
        start().onAdReadyOrFailed()
        stack.settle { 100 in progress() }
        stack.advance(500)
        assertEquals(listOf("BackTo", "ReplaceCommand"), commands)
    }

    @Test
    fun serverDownShowsTheNoConnectionErrorWhoseOkLeaves() {
        stack.server.stop()
        val presenter = start()
        stack.settle { "showError()" in calls }
        // Remote config answered, ifconfig reads as empty when it fails; registration fails.
        assertEquals(listOf(15, 30), progress())
        presenter.closeScreen()
        stack.settle { commands.isNotEmpty() }
        assertEquals(listOf("BackCommand"), commands)
    }
}
