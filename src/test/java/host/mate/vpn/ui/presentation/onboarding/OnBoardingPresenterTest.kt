package host.mate.vpn.ui.presentation.onboarding

import app.business.OnBoardingFlow
import app.onboarding2.OnBoardingStoreImpl
import churn.ChurnGiftStore
import onboarding.OnBoardingView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import host.mate.vpn.ui.presentation.testkit.PresenterTest
import org.junit.Test
import testkit.PlayStore

/** Pages from the tutorial config, the last page's price and its two timed buttons, leaving. */
class OnBoardingPresenterTest : PresenterTest() {
    private val calls = mutableListOf<String>()

    private fun start(action: String? = null): OnBoardingPresenter {
        val flow = OnBoardingFlow(stack.conversion, stack.remoteConfig,
            OnBoardingStoreImpl(ChurnGiftStore(stack.context)), stack.analytics, stack.schedulers)
        return OnBoardingPresenter(flow, stack.subscription, stack.tracker, stack.screen, stack.router, "en", false, action)
            .apply { attachView(stack.view(OnBoardingView::class.java, calls)) }
    }

    @Test
    fun lastPageShowsThePriceAndEachButtonOnceItsTimerFired() {
        stack.billing = PlayStore(stack.billing)
        val presenter = start()
        stack.settle { "hideLoading()" in calls }
        // concierge type 33 (the bundled config): privacy, purchase; page 1 is the last. No store here: its
        // billing error is shown as a message.
        assertTrue(calls.toString(), calls.containsAll(listOf("showMessage(Billing service unavailable on device.)", "showLoading()",
            "showPages([PRIVACY, PURCHASE])", "showPeriodPrices((3, DAY), (1, WEEK), €1.99)")))

        calls.clear()
        presenter.onPageChanged(1)
        assertEquals(listOf("showPriceAndTerms()", "setNextButtonText(true, Start 3-day free trial)",
            "showDismissButton(false)", "showContinueWithBasicButton(false)"), calls)
        calls.clear()
        stack.advance(2_999)
        assertTrue(calls.isEmpty())
        stack.advance(1)
        assertEquals(listOf("showDismissButton(true)", "showContinueWithBasicButton(true)"), calls)

        // Off the last page both hide; back on it both show at once (the timers do not restart).
        calls.clear()
        presenter.onPageChanged(0)
        presenter.onPageChanged(1)
        assertEquals(listOf("hidePriceAndTerms()", "setNextButtonText(false, null)", "showDismissButton(false)",
            "showContinueWithBasicButton(false)", "showPriceAndTerms()", "setNextButtonText(true, Start 3-day free trial)",
            "showDismissButton(true)", "showContinueWithBasicButton(true)"), calls)

        // Continue with basic leaves onboarding; that is no churn.
        presenter.skipOnboarding()
        presenter.onDestroy()
        stack.settle { stack.navigation.size == 2 }
        assertEquals(listOf("BackTo", "ReplaceCommand"), stack.commands())
        assertTrue(stack.screen.calls.isEmpty())
    }

    @Test
    fun churnGiftActionScrollsToPurchaseAndShowsTheGiftLeavingUnpaidStartsTheChurnNotice() {
        stack.billing = PlayStore(stack.billing)
        val presenter = start("churn_gift")
        stack.settle { "showChurnGift()" in calls }
        assertTrue("setPageSelected(1, true)" in calls)
        presenter.onDestroy()
        assertEquals(listOf("release"), stack.screen.calls)
    }

    @Test
    fun withoutAStoreOnboardingIsLeft() {
        start()
        stack.settle { stack.navigation.isNotEmpty() }
        assertEquals(listOf("BackCommand"), stack.commands())
    }
}
