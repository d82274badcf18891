/*
 * Contract the churn gift presenter drives, adding an expired-gift signal to dialog, loading and
 * message views.
 */
package app.churn

import app.dialog.presenter.DialogView
import app.ui.core.LoadingView
import app.ui.core.MessageView
import moxy.viewstate.strategy.alias.OneExecution

interface ChurnGiftView : DialogView, LoadingView, MessageView {

    /**
     * Moxy does not replay this command when the view reattaches.
     */
    @OneExecution
    fun showExpiredError()
}
