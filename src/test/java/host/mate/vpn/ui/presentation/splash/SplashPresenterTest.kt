package host.mate.vpn.ui.presentation.splash

import app.splash.SplashView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import host.mate.vpn.ui.presentation.testkit.PresenterTest
import org.junit.Test

/** The boot stages with their progress, the ad wait, then the main screen; server down: the error. */
class SplashPresenterTest : PresenterTest() {
    private val calls = mutableListOf<String>()

    private fun start(action: String? = null) =
        SplashPresenter(stack.startup, stack.subscription, stack.business, stack.screen, stack.router, action)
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
        assertTrue(stack.navigation.isEmpty())
        stack.advance(500)
        assertEquals(listOf("BackTo", "ReplaceCommand"), stack.commands())
    }

    @Test
    fun anAdReadyBeforeTheWaitEndsItAtOnce() {
        start().onAdReadyOrFailed()
        stack.settle { 100 in progress() }
        stack.advance(500)
        assertEquals(listOf("BackTo", "ReplaceCommand"), stack.commands())
    }

    @Test
    fun serverDownShowsTheNoConnectionErrorWhoseOkLeaves() {
        stack.server.stop()
        val presenter = start()
        stack.settle { "showError()" in calls }
        // Remote config answered, ifconfig reads as empty when it fails; registration fails.
        assertEquals(listOf(15, 30), progress())
        presenter.closeScreen()
        stack.settle { stack.navigation.isNotEmpty() }
        assertEquals(listOf("BackCommand"), stack.commands())
    }
}
