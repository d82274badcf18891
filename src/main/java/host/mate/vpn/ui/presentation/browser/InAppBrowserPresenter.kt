/*
 * Drives a web view around one piece of user text, held in currentUrl, which may be a URL, a bare
 * host or a search query. On first attach it notifies the business layer that the browser is
 * attached and schedules ads once that completes. It then loads the text, running the load-start
 * check only if checkOnStart is set. Edits only update currentUrl; reload turns the latest text
 * into an address and loads it with the check. Page callbacks become loading and progress
 * commands, closing waits for onBrowserClose before navigating back, and the ad timer is cancelled
 * on destroy.
 */
package host.mate.vpn.ui.presentation.browser

import android.net.Uri
import android.util.Patterns
import android.webkit.URLUtil
import app.browser.ui.BrowserView
import app.business.AnalyticsTracker
import app.business.BusinessFlowManager
import app.drawer.DrawerController
import host.mate.vpn.ui.presentation.BasePresenter
import timber.log.Timber
import java.net.MalformedURLException

class InAppBrowserPresenter(
    private val businessInteractor: BusinessFlowManager,
    private val analyticsInteractor: AnalyticsTracker,
    private val router: DrawerController,
    urlOrQuery: String,
    private val checkOnStart: Boolean
) : BasePresenter<BrowserView>() {

    private var currentUrl = urlOrQuery

    private fun subscribeOnReady() {
        businessInteractor.notifyBrowserAttached()
            .subscribe(this::onReady, this::onReadyError)
            .addDisposable()
    }

    private fun onReady() {
        businessInteractor.scheduleBrowserAds()
    }

    private fun onReadyError(e: Throwable) {
        Timber.e(e)
    }

    //loads the text as url, as https url or as a google search
    private fun loadCurrentUrl(shouldCheck: Boolean) {
        val urlOrQuery = if (UrlValidator.isValidUrl(currentUrl)) currentUrl
        else if (UrlValidator.isValidUrl("https://" + currentUrl)) "https://$currentUrl"
        else "https://www.google.com/search?q=${Uri.encode(currentUrl)}"
        viewState.loadUrl(urlOrQuery)
        analyticsInteractor.trackBrowserUrlLoadStarted()
        // The first load checks only if checkOnStart is set; reload always passes true.
        if (shouldCheck) {
            businessInteractor.onBrowserUrlLoadStart()
                .subscribe(this::onDone, this::onUrlLoadStartError)
                .addDisposable()
        }
    }

    private fun onDone() {

    }

    private fun onUrlLoadStartError(e: Throwable) {
        Timber.e(e)
    }

    fun onClearInputClicked() {
        viewState.clearSearchInput()
    }

    //=============== public methods ===============//
    fun dismissOnComplete() {
        // On error the screen stays open and the error is only logged.
        businessInteractor.onBrowserClose().subscribe(this::onDismiss, this::onDismissError).addDisposable()
    }

    private fun onDismiss() {
        router.back()
    }

    private fun onDismissError(e: Throwable) {
        Timber.e(e)
    }

    fun onPageFinished() {
        viewState.hideLoading()
    }


    fun onProgressChanged(progress: Int) {
        viewState.showLoadingProgress(progress)
    }

    fun onPageStarted(url: String?) {
        viewState.setPageUrl(url)
        viewState.showLoading()
    }

    fun onDownloadRequested(
        url: String,
        userAgent: String,
        contentDisposition: String,
        mimetype: String,
        contentLength: Long
    ) {
        viewState.requestFileDownload(url, userAgent, contentDisposition, mimetype, contentLength)
    }

    private fun setCurrentUrl(url: String) {
        currentUrl = url
        Timber.d("currentUrlQuery: $currentUrl")
    }

    fun reload() {
        // Empty text loads nothing, but the input is still cleared and the keyboard hidden.
        if (currentUrl.isNotEmpty()) loadCurrentUrl(true)
        viewState.clearSearchInput()
        viewState.hideKeyboard()

    }

    fun onUrlEdited(url: String) {
        setCurrentUrl(url)
        viewState.showOrHideClearButton(currentUrl.isNotEmpty())
    }

    //================== lifecycle ================//
    override fun onDestroy() {
        businessInteractor.cancelBrowserAdTimer()
        super.onDestroy()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        subscribeOnReady()
        viewState.setPageUrl(null)
        loadCurrentUrl(checkOnStart)
    }

    private companion object UrlValidator {
        fun isValidUrl(url: String): Boolean {
            return try {
                URLUtil.isValidUrl(url) && Patterns.WEB_URL.matcher(url).matches()
            } catch (e: MalformedURLException) {
                false
            }
        }
    }
}
