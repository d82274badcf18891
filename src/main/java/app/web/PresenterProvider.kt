package app.web

import host.mate.vpn.ui.presentation.web.WebInfoPresenter

/**
 * Exposed by the child graph from AppComponent.createWebInfoComponent. Each call to getPresenter()
 * goes through the unscoped WebInfoModule provider.
 */
interface PresenterProvider {
    fun getPresenter(): WebInfoPresenter
}
