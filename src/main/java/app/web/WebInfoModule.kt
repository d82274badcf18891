/*
 * Binds a WebInfoPresenter built from BusinessFlowManager and the page given to this module's
 * constructor; unscoped, so each request builds one.
 */
package app.web

import app.business.BusinessFlowManager
import dagger.Module
import dagger.Provides
import host.mate.vpn.ui.presentation.web.WebInfoPresenter

@Module
class WebInfoModule(private val webPage: WebInfoPage) {

    @Provides
    fun createPresenter(interactor: BusinessFlowManager): WebInfoPresenter {
        return WebInfoPresenter(
            interactor,
            webPage)
    }
}
