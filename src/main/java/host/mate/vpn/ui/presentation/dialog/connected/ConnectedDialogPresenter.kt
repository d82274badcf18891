/*
 * Responds to the actions of the connected dialog. Most handlers log an analytics event and
 * dismiss the dialog. onRatingSelected and onFeedbackClick keep it open, and so does onAppClick
 * when the app is opened in place. onUpgradeClick also clears the business preference, and
 * onDismissClick asks the business flow to show the browser before dismissing.
 */
package host.mate.vpn.ui.presentation.dialog.connected

import android.net.Uri
import app.business.AnalyticsTracker
import app.business.BusinessFlowManager
import app.drawer.DrawerController
import connected.ConnectedDialogView
import app.ui.core.Navigator
import host.mate.vpn.data.entities.firebase.App
import host.mate.vpn.ui.presentation.BasePresenter

class ConnectedDialogPresenter constructor(
        private val analyticsInteractor: AnalyticsTracker,
        private val businessInteractor: BusinessFlowManager,
        private val router: DrawerController
) : BasePresenter<ConnectedDialogView>() {

    fun onAppClick(app: App, openInApp: Boolean){
        // Opening in place passes only the app id and skips both analytics and dismissal; the
        // other branch works from appLinkFallbackUrl instead.
        if (openInApp) viewState.openApp(app.id)
        else{
            // Apps flagged explicitContent go through the drawer router to a search with the
            // fallback URL; all others open that URL directly in the view.
            if (app.explicitContent) router.navigateTo(Navigator.openSearch(app.appLinkFallbackUrl, true))
            else viewState.openUri(Uri.parse(app.appLinkFallbackUrl))
            analyticsInteractor.trackPromotionalAppLaunched(app)
            viewState.dismiss()
        }
    }

    fun onSkip(){
        analyticsInteractor.trackPromotionalSkipped()
        viewState.dismiss()
    }

    fun onUpgradeClick(){
        analyticsInteractor.trackPromotionalDisabled()
        businessInteractor.clearBusinessPreference()
        viewState.dismiss()
    }

    fun onRatingSelected(rating: Int){
        viewState.setRating(rating)
        analyticsInteractor.trackPromotionalExplicitConfirmed()
    }

    fun onFeedbackClick(){
        analyticsInteractor.trackPromotionalExplicitRejected()
    }

    fun onDismissClick(){
        analyticsInteractor.trackPromotionalGoToBrowser()
        businessInteractor.showBrowser()
        viewState.dismiss()
    }

}
