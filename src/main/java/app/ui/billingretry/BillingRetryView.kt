/*
 * Adds a command for opening payment methods to the dialog view.
 */
package app.ui.billingretry

import app.dialog.presenter.DialogView
import moxy.viewstate.strategy.alias.OneExecution

interface BillingRetryView : DialogView {
    /**
     * Moxy runs this once and does not replay it when the view reattaches.
     */
    @OneExecution
    fun openPaymentMethods()
}
