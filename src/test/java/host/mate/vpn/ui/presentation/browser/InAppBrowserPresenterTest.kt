package host.mate.vpn.ui.presentation.browser

import android.app.Application
import app.browser.ui.BrowserView
import app.router.BackCommand
import host.mate.vpn.ui.presentation.stack.AppStack
import host.mate.vpn.ui.presentation.stack.Recorder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InAppBrowserPresenterTest {
    private val stack = AppStack()

    @After
    fun close() = stack.close()

    @Test
    fun textLoadsAsUrlOrSearch() {
        val view = Recorder(BrowserView::class.java)
        val presenter = InAppBrowserPresenter(stack.business, stack.analytics, stack.router, "cute cats", false)
        presenter.attachView(view.view)
        assertEquals(listOf("showUrlError(null)", "loadUrl(https://www.google.com/search?q=cute%20cats)"), view.calls)

        presenter.onUrlEdited("example.com/a")
        presenter.reload()
        presenter.onUrlEdited("")
        presenter.reload() // empty text loads nothing
        assertEquals(listOf("setBusy(true)", "loadUrl(https://example.com/a)", "clearSearchInput()", "hideKeyboard()",
            "setBusy(false)", "clearSearchInput()", "hideKeyboard()"), view.calls.drop(2))

        presenter.dismissOnComplete()
        stack.await("back") { stack.navigation.isNotEmpty() }
        assertTrue(stack.navigation.single() is BackCommand)
    }
}
