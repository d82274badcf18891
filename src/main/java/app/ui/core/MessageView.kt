/*
 * Moxy view contract for one-shot messages, not replayed on reattach.
 */
package app.ui.core

import moxy.viewstate.strategy.alias.OneExecution

interface MessageView {
    @OneExecution
    fun showMessage(text: String)
}
