/*
 * On first attach it tells the view which page to show and starts the loading state, then handles
 * the page-loaded, accept and close events sent by WebInfoActivity.
 */
package host.mate.vpn.ui.presentation.web

import app.business.BusinessFlowManager
import app.web.PrivacyPolicyPage
import app.web.WebInfoView
import app.web.WebInfoPage
import host.mate.vpn.ui.presentation.BasePresenter

class WebInfoPresenter(
    private val interactor: BusinessFlowManager,
    private val webPage: WebInfoPage
) : BasePresenter<WebInfoView>() {

    fun close() = viewState.finish()

    fun onPageLoaded(){
        viewState.hideLoading()
    }

    fun onAcceptClicked() {
        // Accepting starts the connect before closing the screen.
        interactor.acceptPrivacy()
        viewState.finish()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.showPage(webPage.urlResId)
        // Only a PrivacyPolicyPage can show the submit button; other pages never call
        // showSubmitButton.
        if(webPage is PrivacyPolicyPage){
            viewState.showSubmitButton(webPage.askToSubmit)
        }
        viewState.showLoading()
    }
}
