package app.browser.ui

import host.mate.vpn.ui.presentation.browser.BrowserPresenter
import host.mate.vpn.ui.presentation.browser.InAppBrowserPresenter
import host.mate.vpn.ui.presentation.browser.PresetPresenter

/**
 * The browser screens' child graph from AppComponent.createBrowserComponent: the three presenters
 * of one instance share its presets provider.
 */
interface BrowserPresenterFactory {
    fun getBrowserPresenter(): BrowserPresenter

    fun getInAppBrowserPresenter(): InAppBrowserPresenter

    fun getPresetPresenter(): PresetPresenter
}
