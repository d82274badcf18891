/*
 * Moxy view for web pages: the list and the explicit-content flag are replayed on reattach, while
 * the censored-warning dialog is shown only once.
 */
package app.browser.ui

import host.mate.vpn.data.entities.firebase.WebPage

import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

interface WebPagesView : MvpView {
    @AddToEndSingle
    fun showWebPages(webPages: List<WebPage>)

    @AddToEndSingle
    fun showExplicitContent(explicit: Boolean)

    @OneExecution
    fun showCensoredWarningDialog()
}
