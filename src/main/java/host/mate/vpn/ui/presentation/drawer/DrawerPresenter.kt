/*
 * Loads the user id and subscription state for the drawer and turns menu clicks into navigation or
 * view commands. On first attach it zips the id with the current subscription to show a shortened
 * id and the plan label. It then keeps listening for subscription changes to update that label.
 * Most click handlers navigate or ask the view to act, then close all drawers.
 */
package host.mate.vpn.ui.presentation.drawer

import android.os.Build
import app.business.AnalyticsTracker
import app.business.ClipboardInteractor
import app.business.SubscriptionInteractor
import attribution2.Environment
import app.ui.core.Navigator
import drawer.DrawerView
import host.mate.vpn.data.entities.Optional
import host.mate.vpn.data.entities.subscription.Subscription
import host.mate.vpn.ui.presentation.BasePresenter
import java.util.Locale
import app.drawer.DrawerController
import pb.zipToPair
import app.web.PrivacyPolicyPage
import app.web.TermsOfUsePage

class DrawerPresenter(
    private val interactor: ClipboardInteractor,
    private val subscriptionInteractor: SubscriptionInteractor,
    analyticsInteractor: AnalyticsTracker,
    private val router: DrawerController,
    private val versionName: String,
    env: Environment,
    private val shareLink: String,
) : BasePresenter<DrawerView>() {

    /**
     * Empty until the zipped load emits; the view keeps the id row unclickable until then.
     */
    private var userId = ""

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        loadUserInfo()
        observeSubscription()
    }

    private fun loadUserInfo() {
        // Emits only once both the id and the current subscription are available.
        val disposable =
            zipToPair(interactor.userId, subscriptionInteractor.getSubscription())
                .subscribe(::onUserInfoLoaded)
        addDisposable(disposable)
    }

    private fun onUserInfoLoaded(userInfo: Pair<String, Optional<Subscription>>) {
        val (id, subscription) = userInfo
        userId = id

        // Shortened form: first and last five characters of the id
        val shortId = id.take(5) + "..." + id.takeLast(5)
        // For "abcdefghijkl" this shows "ABCDE...HIJKL". Ids of ten characters or fewer repeat
        // letters, so "abc" becomes "ABC...ABC".
        viewState.showUserId(shortId.uppercase(Locale.ENGLISH))
        applySubscription(subscription.value)
    }

    private fun applySubscription(subscription: Subscription?) {
        // Any present subscription counts as premium, whatever it contains.
        val isPremium = subscription != null
        viewState.setLoading(isPremium)
    }

    private fun observeSubscription() {
        val disposable = subscriptionInteractor.observeSubscription()
            .subscribe(::onSubscriptionChanged)
        addDisposable(disposable)
    }

    private fun onSubscriptionChanged(subscription: Optional<Subscription>) {
        applySubscription(subscription.value)
    }

    fun onPrivacyPolicyClicked() {
        router.navigateTo(Navigator.openWebInfo(PrivacyPolicyPage()))
        router.closeAllDrawers()
    }

    fun onRateClicked() {
        viewState.showStorePage()
        router.closeAllDrawers()
    }

    fun onRestorePurchaseClicked() {
        viewState.showRestorePurchase()
        router.closeAllDrawers()
    }

    fun onManageSubscriptionClicked() {
        router.navigateTo(Navigator.openSubscription())
        router.closeAllDrawers()
    }

    fun onContactSupportClicked() {
        // These give strings such as "MANUFACTURER (MODEL)" and "RELEASE (SDK_INT)", for example
        // "14 (34)", for the email body.
        val manufacturer = Build.MANUFACTURER + " (" + Build.MODEL + ")"
        val os = Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")"
        viewState.sendSupportEmail(manufacturer, os, versionName)
        router.closeAllDrawers()
    }

    fun onWhitelistClicked() {
        router.navigateTo(Navigator.openInstalledApps())
        router.closeAllDrawers()
    }

    fun onTermsClicked() {
        router.navigateTo(Navigator.openWebInfo(TermsOfUsePage()))
        router.closeAllDrawers()
    }

    fun onShareClicked() {
        // The only action here that leaves the drawers open.
        viewState.shareLink(shareLink)
    }

    fun onCopyUserIdClicked() {
        interactor.copyToClipboard(userId)
            .subscribe(::onUserIdCopied)
            .addDisposable()
    }

    /**
     * Runs after the clipboard write completes and shows the full stored id, not the shortened
     * one.
     */
    private fun onUserIdCopied() {
        viewState.showUserIdCopied(userId)
        router.closeAllDrawers()
    }
}
