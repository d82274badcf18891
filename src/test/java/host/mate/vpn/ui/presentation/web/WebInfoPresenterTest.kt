/*
 * Drives WebInfoPresenter against a recording view. Each view call lands in calls as a string, so
 * the test compares the exact call order with expected lists. For the privacy page, the test
 * subscribes to the business event stream before opening the page. It then accepts and advances
 * the clock, and checks that exactly one ConnectToVpn was emitted.
 */
package host.mate.vpn.ui.presentation.web

import app.web.PrivacyPolicyPage
import app.web.TermsOfUsePage
import app.web.WebInfoView
import host.mate.vpn.R
import host.mate.vpn.data.entities.business.ConnectToVpn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import host.mate.vpn.ui.presentation.testkit.PresenterTest
import org.junit.Test

/** The page URL loads; accepting privacy lets the pending connect go on. */
class WebInfoPresenterTest : PresenterTest() {
    /**
     * Holds every view call from each presenter this test opens. It is cleared between the two
     * pages, so the second assertion sees only the privacy page's calls.
     */
    private val calls = mutableListOf<String>()

    private fun open(page: app.web.WebInfoPage) =
        WebInfoPresenter(stack.business, page).apply { attachView(stack.view(WebInfoView::class.java, calls)) }

    @Test
    fun pageLoadsAndAcceptingPrivacyLetsTheConnectGoOn() {
        open(TermsOfUsePage())
        // The spinner stays up until the page loads.
        assertEquals(listOf("showPage(${R.string.terms_of_use_url})", "showLoading()"), calls)

        calls.clear()
        // Subscribed before the privacy page opens, so the ConnectToVpn emitted after acceptance
        // lands in events.
        val events = stack.business.vpnEventStream().test()
        stack.settle()
        val presenter = open(PrivacyPolicyPage(askToSubmit = true))
        presenter.onPageLoaded()
        assertEquals(listOf("showPage(${R.string.privacy_policy_url})", "showSubmitButton(true)", "showLoading()",
            "hideLoading()"), calls)

        presenter.onAcceptClicked()
        assertEquals("finish()", calls.last())
        assertTrue(stack.businessPrefs.isPrivacyAccepted())
        // Advances the test clock 100 ms before events is read. single() fails if there is no
        // event or more than one.
        stack.advance(100)
        assertEquals(ConnectToVpn(), events.values().single())
    }
}
