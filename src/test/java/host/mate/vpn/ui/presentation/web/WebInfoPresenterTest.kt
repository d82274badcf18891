package host.mate.vpn.ui.presentation.web

import android.app.Application
import app.web.PrivacyPolicyPage
import app.web.TermsOfUsePage
import app.web.WebInfoView
import host.mate.vpn.R
import host.mate.vpn.data.entities.business.ConnectToVpn
import host.mate.vpn.ui.presentation.testkit.AppStack
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** J11: the page URL loads; accepting privacy lets the pending connect go on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WebInfoPresenterTest {
    private val stack = AppStack()
    private val calls = mutableListOf<String>()

    @After
    fun close() = stack.close()

    private fun open(page: app.web.WebPage2) =
        WebInfoPresenter(stack.business, page).apply { attachView(stack.view(WebInfoView::class.java, calls)) }

    @Test
    fun pageLoadsAndAcceptingPrivacyLetsTheConnectGoOn() {
        open(TermsOfUsePage())
        // The spinner stays up (names inverted, as the activity implements them) until the page loads.
        assertEquals(listOf("showTitle(${R.string.terms_of_use_url})", "hideLoading()"), calls)

        calls.clear()
        val events = stack.business.vpnEventStream().test()
        stack.settle()
        val presenter = open(PrivacyPolicyPage(accepted = true))
        presenter.onPageLoaded()
        assertEquals(listOf("showTitle(${R.string.privacy_policy_url})", "showProgress(true)", "hideLoading()",
            "showLoading()"), calls)

        presenter.onAcceptClicked()
        assertEquals("finish()", calls.last())
        assertTrue(stack.businessPrefs.isPrivacyAccepted())
        stack.advance(100)
        assertEquals(ConnectToVpn(), events.values().single())
    }
}
