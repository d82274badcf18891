package app.browser.ui

import host.mate.vpn.ui.presentation.browser.BrowserPresenter
import host.mate.vpn.ui.presentation.browser.InAppBrowserPresenter
import host.mate.vpn.ui.presentation.browser.PresetPresenter

/**
 * The browser screens' child graph; each call builds a new presenter from the module it was
 * created with.
 */
interface PresenterFactory {

    fun getBrowserPresenter(): BrowserPresenter

    fun getInAppBrowserPresenter(): InAppBrowserPresenter

    fun getPresetPresenter(): PresetPresenter
}
