/*
 * Drives InAppBrowserPresenter against a recorded BrowserView: text that is not a URL loads as a
 * Google search, an edited host gets an https scheme on reload, empty text loads nothing, and
 * dismissing ends in one BackCommand.
 */
package host.mate.vpn.ui.presentation.browser

import app.browser.ui.BrowserView
import app.router.BackCommand
import host.mate.vpn.ui.presentation.testkit.PresenterTest
import host.mate.vpn.ui.presentation.testkit.Recorder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class InAppBrowserPresenterTest : PresenterTest() {

    @Test
    fun textLoadsAsUrlOrSearch() {
        val view = Recorder(BrowserView::class.java)
        val presenter = InAppBrowserPresenter(stack.business, stack.tracker, stack.router, "cute cats", false)
        presenter.attachView(view.view)
        // Attaching sets no page URL, then loads the starting text as a query with its space
        // encoded as %20.
        assertEquals(listOf("setPageUrl(null)", "loadUrl(https://www.google.com/search?q=cute%20cats)"), view.calls)

        presenter.onUrlEdited("example.com/a")
        presenter.reload()
        presenter.onUrlEdited("")
        presenter.reload() // empty text loads nothing
        assertEquals(listOf("showOrHideClearButton(true)", "loadUrl(https://example.com/a)", "clearSearchInput()", "hideKeyboard()",
            "showOrHideClearButton(false)", "clearSearchInput()", "hideKeyboard()"), view.calls.drop(2))

        presenter.dismissOnComplete()
        // The back command is awaited rather than read at once.
        stack.await("back") { stack.navigation.isNotEmpty() }
        assertTrue(stack.navigation.single() is BackCommand)
    }
}
