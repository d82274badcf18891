package app.web

import host.mate.vpn.ui.presentation.web.WebInfoPresenter

/**
 * Exposed by the child graph from AppComponent.createWebInfoPresenterFactory. Each call to getPresenter()
 * goes through the unscoped WebInfoModule provider.
 */
interface WebInfoPresenterFactory {
    fun getPresenter(): WebInfoPresenter
}
