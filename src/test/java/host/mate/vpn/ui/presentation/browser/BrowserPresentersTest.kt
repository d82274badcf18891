package host.mate.vpn.ui.presentation.browser

import app.browser.ui.PresetsView
import app.browser.ui.WebPagesView
import app.router.ForwardCommand
import app.ui.core.Navigator
import host.mate.vpn.data.entities.business.ShowRewardedAdToOpenBrowser
import host.mate.vpn.data.entities.firebase.Preset
import host.mate.vpn.data.entities.firebase.WebPage
import host.mate.vpn.ui.presentation.testkit.PresenterTest
import host.mate.vpn.ui.presentation.testkit.Recorder
import org.junit.Assert.assertEquals
import org.junit.Test

class BrowserPresentersTest : PresenterTest() {

    private fun searches() = stack.navigation.filterIsInstance<ForwardCommand>().map { it.screen.getScreenKey() }

    @Test
    fun queriesAndPresetsOpenTheBrowserOrAskForTheRewardedAd() {
        val ads = stack.business.adEventStream().test() // subscribes on io: taken early
        val view = Recorder(PresetsView::class.java)
        val presenter = BrowserPresenter(stack.presets, stack.tracker, stack.business, stack.router)
        presenter.attachView(view.view)
        stack.await("presets") { view.has("showPresets(") }
        assertEquals(listOf("News", "Video", "Dating"), (view.args.getValue("showPresets")[0] as List<*>).map { (it as Preset).name })

        // Empty input: nothing is checked, the input is still cleared.
        presenter.onQueryChanged("")
        presenter.checkQuery()
        assertEquals(listOf("showOrHideSearchButton(false)", "clearInput()", "hideKeyboard()"), view.calls.takeLast(3))

        // An allowed search opens the query that was checked, though the input is cleared while the
        // (first, so slow) check runs.
        presenter.onQueryChanged("https://homepage.example/help")
        assertEquals("showOrHideSearchButton(true)", view.calls.last())
        presenter.checkQuery()
        presenter.onQueryChanged("")
        stack.await("search opened") { searches().isNotEmpty() }
        assertEquals(listOf(Navigator.openSearch("https://homepage.example/help", false).getScreenKey()), searches())

        // A free user's search waits for the rewarded ad, which carries the query.
        presenter.onQueryChanged("cats")
        presenter.checkQuery()
        stack.await("rewarded ad") { ads.values().any { it is ShowRewardedAdToOpenBrowser && it.urlOrQuery == "cats" } }
        assertEquals(1, searches().size)

        // A preset page: explicit cover until confirmed; a page opens through the same check.
        val pages = Recorder(WebPagesView::class.java)
        val help = WebPage("Help", "https://homepage.example/faq", "")
        val preset = PresetPresenter(stack.tracker, stack.business, stack.router, "en", Preset("Adult", true, listOf(help)))
        preset.attachView(pages.view)
        preset.confirmExplicitContent()
        assertEquals(listOf("showExplicitContent(true)", "showWebPages([$help])", "showExplicitContent(false)"), pages.calls)
        preset.openPreset(help)
        stack.await("preset opened") { searches().size == 2 }
        assertEquals(Navigator.openSearch("https://homepage.example/faq", false).getScreenKey(), searches().last())
    }
}
