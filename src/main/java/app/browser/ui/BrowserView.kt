package app.browser.ui

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.StateStrategyType
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

/**
 * The in-app browser. Strategies match BrowserViewState; showLoading/hideLoading share the
 * "loading" tag, so only the latest of the two is replayed.
 */
interface BrowserView : MvpView {

    /** Shows the clear button while there is text. */
    @AddToEndSingle
    fun showOrHideClearButton(visible: Boolean)

    /** Page load progress, 0-100. */
    @OneExecution
    fun showLoadingProgress(progress: Int)

    @StateStrategyType(value = AddToEndSingleTagStrategy::class, tag = "loading")
    fun hideLoading()

    @StateStrategyType(value = AddToEndSingleTagStrategy::class, tag = "loading")
    fun showLoading()

    @OneExecution
    fun hideKeyboard()

    @OneExecution
    fun clearSearchInput()

    /** A download the page asked for. */
    @OneExecution
    fun requestFileDownload(
        url: String,
        userAgent: String,
        contentDisposition: String,
        mimetype: String,
        contentLength: Long,
    )

    /** The page url shown as the input hint; null restores the default hint. */
    @AddToEndSingle
    fun setPageUrl(url: String?)

    @AddToEndSingle
    fun loadUrl(url: String)
}
