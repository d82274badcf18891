/*
 * Drives DrawerPresenter with a real clipboard interactor and a test view that records into calls.
 * After registration it shows a shortened upper-case id. The setLoading flag flips to true once
 * the server grants a subscription and restoreSubscriptions picks it up. The menu actions are then
 * checked by their view calls, the clipboard's content and the router commands.
 */
package host.mate.vpn.ui.presentation.drawer

import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import app.business.ClipboardInteractor
import app.clipboard.ClipboardHelper
import attribution2.Environment
import drawer.DrawerView
import org.junit.Assert.assertEquals
import host.mate.vpn.ui.presentation.testkit.PresenterTest
import org.junit.Test

/** User id shown short and copied in full, free/premium package, the menu actions. */
class DrawerPresenterTest : PresenterTest() {
    /**
     * The test view appends each call here; it is cleared before the menu actions so they are
     * compared alone.
     */
    private val calls = mutableListOf<String>()

    @Test
    fun userIdPackageAndMenuActions() {
        val id = stack.register()
        val presenter = DrawerPresenter(ClipboardInteractor(stack.users, ClipboardHelper(stack.context), stack.schedulers),
            stack.subscription, stack.tracker, stack.router, "2.12.2", Environment.PROD, "https://invite.link")
        presenter.attachView(stack.view(DrawerView::class.java, calls))
        stack.settle { calls.size == 2 }
        // The first and last five characters around three dots, upper-cased; an id abcdefghijklmn
        // gives ABCDE...JKLMN.
        val shortId = (id.take(5) + "..." + id.takeLast(5)).uppercase()
        // Free: the restore and subscription rows stay (setLoading carries "is premium").
        assertEquals(listOf("showUserId($shortId)", "setLoading(false)"), calls)
        stack.server.grantSubscription(id)
        stack.subscription.restoreSubscriptions().subscribe()
        stack.settle { calls.last() == "setLoading(true)" }
        assertEquals("setLoading(true)", calls.last())

        calls.clear()
        presenter.onCopyUserIdClicked()
        // Copy's view call is awaited before the remaining actions, which keeps it first in the
        // list.
        stack.settle { calls.isNotEmpty() }
        presenter.onShareClicked()
        presenter.onContactSupportClicked()
        presenter.onRestorePurchaseClicked()
        presenter.onRateClicked()
        presenter.onTermsClicked()
        stack.settle { calls.size == 5 }
        assertEquals(listOf("showUserIdCopied($id)", "shareLink(https://invite.link)",
            "sendSupportEmail(${Build.MANUFACTURER} (${Build.MODEL}), ${Build.VERSION.RELEASE} (${Build.VERSION.SDK_INT}), 2.12.2)",
            "showRestorePurchase()", "showStorePage()"), calls)
        val clipboard = stack.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(id, clipboard.primaryClip!!.getItemAt(0).text)
        // Every action but share closes the drawer; terms opens its page first.
        stack.settle { stack.navigation.size == 6 }
        assertEquals(List(4) { "CloseAllDrawersCommand" } + listOf("ForwardCommand", "CloseAllDrawersCommand"), stack.commands())
    }
}
