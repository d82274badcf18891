/*
 * Moxy view for presets: the list and the search-button visibility are replayed on reattach, while
 * clearing input and hiding the keyboard run once.
 */
package app.browser.ui

import host.mate.vpn.data.entities.firebase.Preset

import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

interface PresetsView : MvpView {
    @AddToEndSingle
    fun showPresets(presets: List<Preset>)

    @AddToEndSingle
    fun showOrHideSearchButton(visible: Boolean)

    @OneExecution
    fun clearInput()

    @OneExecution
    fun hideKeyboard()
}
