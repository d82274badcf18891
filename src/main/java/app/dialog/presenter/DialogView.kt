/*
 * dismiss runs once under OneExecution and is not replayed when views reattach.
 */
package app.dialog.presenter

import moxy.MvpView
import moxy.viewstate.strategy.alias.OneExecution

interface DialogView: MvpView {

    @OneExecution
    fun dismiss()
}
