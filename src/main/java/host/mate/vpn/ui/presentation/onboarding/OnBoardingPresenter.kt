/*
 * Drives the onboarding screen by loading the tutorial config and pages together with the default
 * product and then showing them. It tracks the current page to decide what the last page shows and
 * what the next button does. Reaching the last page starts two one-shot timers that unlock the
 * dismiss and continue-with-basic buttons. Purchases go through the subscription interactor, and a
 * subscription update either opens Main or shows the billing retry dialog. On destroy it may
 * record churn analytics unless the user left for Main or a web page.
 */
package host.mate.vpn.ui.presentation.onboarding

import app.business.AnalyticsTracker
import app.business.OnBoardingFlow
import app.business.SubscriptionInteractor
import app.ui.core.Navigator
import app.drawer.DrawerController
import host.mate.vpn.data.entities.firebase.Product
import host.mate.vpn.data.entities.firebase.TutorialRemoteConfig
import host.mate.vpn.ui.presentation.BasePresenter
import app.logging.LogHub
import onboarding.OnBoardingView
import app.screen.ScreenController
import pb.doOnStartAndStopObservable
import pb.getLocalizedName
import pb.zipToPair
import app.web.PrivacyPolicyPage
import app.web.TermsOfUsePage
import io.reactivex.rxjava3.disposables.Disposable

/**
 * lang picks the localized purchase button title; scrollToPurchase and action come from the
 * launching intent.
 */
class OnBoardingPresenter(
    private val interactor: OnBoardingFlow,
    private val subscriptionInteractor: SubscriptionInteractor,
    private val analyticsInteractor: AnalyticsTracker,
    private val serviceHelper: ScreenController,
    private val router: DrawerController,
    private val lang: String,
    private val scrollToPurchase: Boolean,
    private val action: String?
) : BasePresenter<OnBoardingView>() {

    /**
     * Both lateinit fields are assigned only in the map step of loadOnBoardingPages.
     */
    private lateinit var config: TutorialRemoteConfig
    private lateinit var defaultProduct: Product
    /**
     * Computed once the pages load, and read in onDestroy through sendChurnAnalytics.
     */
    private var churnNotificationEnabled: Boolean = false
    private var navigatedAway: Boolean = false
    private var currentPage: Int = 0
    /**
     * Stays 0 until the pages load, so isLastPage(0) compares 0 with -1 and is false; before
     * loading, every page takes the non-last branch.
     */
    private var pageCount: Int = 0

    private var dismissButtonTimer: Disposable? = null
    private var dismissButtonEnabled = false

    private var continueWithBasicTimer: Disposable? = null
    private var continueWithBasicEnabled = false

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // The subscription and error observers start before the pages load, so a subscription
        // update can open Main even during loading.
        observeSubscription()
        observeBillingErrors()
        loadOnBoardingPages()
        analyticsInteractor.trackTutorialScreenShown()
    }

    private fun observeBillingErrors() {
        addDisposable(
            subscriptionInteractor.observeBillingErrors()
                .subscribe { error ->
                    if (error != null) {
                        viewState.showMessage(error.message)
                    }
                }
        )
    }

    private fun observeSubscription() {
        addDisposable(
            subscriptionInteractor.observeSubscription()
                .subscribe { s ->
                    if (s.value != null) {
                        // BILLING_RETRY shows the retry dialog instead of opening Main. A
                        // null value does nothing.
                        if (s.value?.status == "BILLING_RETRY") {
                            viewState.showBillingRetry()
                        } else {
                            // Any other non-null subscription opens Main, which also sets
                            // navigatedAway so no churn analytics is sent.
                            openMain()
                        }
                    }
                }
        )
    }

    private fun isLastPage(page: Int): Boolean {
        // With 4 pages, only page 3 counts as the last page.
        return page == pageCount - 1
    }

    private fun startDismissTimer() {
        // The null check starts the timer once per presenter, on the first visit to the last page;
        // leaving that page does not stop it.
        if (dismissButtonTimer == null) {
            val startTime = System.currentTimeMillis()
            dismissButtonTimer = interactor.delaySeconds(config.showDismissButtonAfter)
                .doOnSubscribe { LogHub.forest.log("start dismiss button after timer") }
                .subscribe {
                    LogHub.forest.log("enable dismiss button after ${System.currentTimeMillis() - startTime} ms")
                    dismissButtonEnabled = true
                    // If the user has moved off the last page, only the flag is set, and
                    // onPageChanged shows the button on return.
                    if (isLastPage(currentPage)) {
                        viewState.showDismissButton(true)
                    }
                }
        }
    }

    private fun startContinueWithBasicTimer() {
        // Same one-shot pattern as the dismiss timer, with its own delay and flag.
        if (continueWithBasicTimer == null) {
            val startTime = System.currentTimeMillis()
            continueWithBasicTimer = interactor.delaySeconds(config.showContinueWithBasicAfter)
                .doOnSubscribe { LogHub.forest.log("start continue with basic after timer") }
                .subscribe {
                    LogHub.forest.log("enable continue with basic after ${System.currentTimeMillis() - startTime} ms")
                    continueWithBasicEnabled = true
                    if (isLastPage(currentPage)) {
                        viewState.showContinueWithBasicButton(true)
                    }
                }
        }
    }

    private fun loadOnBoardingPages() {
        // Each emission pairs ((config, pages), product); the map step stores config, product and
        // page count before passing the pages on, so the subscribe block can rely on them.
        addDisposable(
            zipToPair(interactor.observeTutorial(), subscriptionInteractor.getDefaultProduct())
                .doOnStartAndStopObservable(onStopF = {
                    viewState.hideLoading()
                }, onStartF = {
                    viewState.showLoading()
                })
                .map { pair ->
                    config = pair.first.first
                    defaultProduct = pair.second
                    pageCount = pair.first.second.size
                    pair.first.second
                }
                .subscribe(
                    { pages ->
                        churnNotificationEnabled =
                            config.churnNotificationEnabled && !interactor.isOnBoardingCompleted()

                        viewState.showPages(pages)
                        viewState.showPeriodPrices(
                            defaultProduct.trialPeriod,
                            defaultProduct.subscriptionPeriod,
                            defaultProduct.price
                        )
                        // scroll to the last page when asked to or when opened from a notification
                        val churnGiftNotificationClicked = action == "churn_gift"
                        val baitNotificationClicked = action == "bait_notification_click"
                        // With 4 pages any of these jumps to page 3 with animation, and the
                        // pager's callback then reports it to onPageChanged.
                        if (scrollToPurchase || churnGiftNotificationClicked || baitNotificationClicked) {
                            viewState.setPageSelected(pageCount - 1, true)
                        }
                        // opened from the churn gift notification: show the gift dialog
                        if (churnGiftNotificationClicked) {
                            // The gift dialog is shown, and then onboarding is marked done.
                            viewState.showChurnGift()
                            // churnNotificationEnabled was already computed above, so marking
                            // onboarding done here does not change it for this presenter.
                            interactor.markOnBoardingDone()
                        }
                    },
                    {
                        // If loading fails, the router goes back and leaves onboarding.
                        router.back()
                    }
                )
        )
    }

    fun onPageChanged(page: Int) {
        // currentPage changes only here, fed by the pager callback, so onNextPage and
        // onLastPageSwiped act on the page the pager reports.
        currentPage = page
        val isLastPage = isLastPage(page)
        if (isLastPage) {
            viewState.showPriceAndTerms()
            // A null purchase title passes null text, so the activity falls back to its
            // subscribe-now string.
            viewState.setNextButtonText(
                purchase = true,
                text = defaultProduct.purchaseButtonTitle?.let { text -> text.getLocalizedName(lang) }
            )
            startDismissTimer()
            // Each button appears at once only if its timer already fired during an earlier visit.
            viewState.showDismissButton(dismissButtonEnabled)
            startContinueWithBasicTimer()
            viewState.showContinueWithBasicButton(continueWithBasicEnabled)
        } else {
            viewState.hidePriceAndTerms()
            viewState.setNextButtonText(false, null)
            // Leaving the last page hides both buttons even when unlocked; the flags keep them
            // ready for the next visit.
            viewState.showDismissButton(false)
            viewState.showContinueWithBasicButton(false)
        }
    }

    fun onLastPageSwiped() {
        // Swipes on any other page are ignored.
        if (isLastPage(currentPage)) {
            startPurchase()
        }
    }

    private fun sendChurnAnalytics() {
        // Sent only when the user leaves without going on to Main or a web page.
        if (churnNotificationEnabled) {
            if (!navigatedAway) {
                analyticsInteractor.trackChurnNotificationSent()
                serviceHelper.release()
            }
        }
    }

    private fun openMain() {
        // Set before navigating so a later onDestroy skips churn analytics.
        navigatedAway = true
        router.replaceScreen(Navigator.openMain())
    }

    fun skipOnboarding() {
        // Both the dismiss and continue-with-basic buttons call this, and each records the
        // continue-with-basic event.
        analyticsInteractor.trackTutorialContinueWithBasicClicked()
        openMain()
    }

    fun onNextPage() {
        if (isLastPage(currentPage)) {
            startPurchase()
            analyticsInteractor.trackTutorialTryItClicked()
        } else {
            // This only asks the pager to move; currentPage updates when onPageChanged reports the
            // new page.
            viewState.setPageSelected(currentPage + 1, true)
        }
    }

    private fun startPurchase() {
        // No result is returned here; the outcome arrives through observeSubscription or
        // observeBillingErrors.
        subscriptionInteractor.selectSku(defaultProduct.sku)
    }

    override fun onDestroy() {
        // Churn analytics runs first; the timers are held outside addDisposable, so they are
        // disposed here directly.
        sendChurnAnalytics()
        dismissButtonTimer?.dispose()
        continueWithBasicTimer?.dispose()
        super.onDestroy()
    }

    fun openPrivacyPolicy() {
        navigatedAway = true
        // Marks navigatedAway so leaving for the web page is not counted as churn in onDestroy.
        router.navigateTo(Navigator.openWebInfo(PrivacyPolicyPage()))
    }

    fun openTermsOfUse() {
        // Like the privacy policy, it marks navigatedAway so this exit is not treated as churn.
        navigatedAway = true
        router.navigateTo(Navigator.openWebInfo(TermsOfUsePage()))
    }
}
