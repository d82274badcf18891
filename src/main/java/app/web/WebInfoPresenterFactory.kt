package app.web

import host.mate.vpn.ui.presentation.web.WebInfoPresenter

/**
 * The child graph returned by AppComponent.createWebInfoPresenterFactory; each call builds a new
 * presenter for the module's page.
 */
interface WebInfoPresenterFactory {
    fun getPresenter(): WebInfoPresenter
}
