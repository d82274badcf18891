/*
 * Moxy view contract: AddToEndSingle keeps only each command's latest call for reattached views,
 * while finish runs once.
 */
package app.web

import app.ui.core.LoadingView
import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

interface WebInfoView : MvpView, LoadingView {

    @AddToEndSingle
    fun showSubmitButton(show: Boolean)

    @OneExecution
    fun finish()

    @AddToEndSingle
    fun showPage(urlRes: Int)
}
