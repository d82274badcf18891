/*
 * Hosts an in-app WebView browser. Page, progress, edit and download events go to the presenter,
 * which calls back through the BrowserView methods to update the input hint, progress bar and
 * downloads. onViewCreated wires the chrome client, the WebView client and the input listeners to
 * the presenter. The chrome client is kept in webChromeClient so back presses can ask it first,
 * before WebView history and finally presenter.dismissOnComplete. The launch arguments set by
 * newInstance are read once, when the presenter is created.
 */
package app.browser.ui

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.webkit.URLUtil
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.core.view.isVisible

import app.logging.LogHub
import app.ui.core.BackPressHandler
import app.ui.core.BaseFragment
import app.utils.PermissionRequester
import pb.addTextChangedCallback
import pb.hideKeyboard
import pb.openStoreUrl
import app.web.BrowserChromeClient

import host.mate.vpn.ApplicationLauncher
import host.mate.vpn.R
import app.ui.binding.InAppBrowserBinding
import host.mate.vpn.ui.presentation.browser.InAppBrowserPresenter

import moxy.ktx.moxyPresenter

class InAppBrowserFragment : BrowserView, BaseFragment<InAppBrowserBinding>(), BackPressHandler {

    /**
     * requireArguments throws unless the fragment was created with arguments, as newInstance does.
     * A missing query becomes an empty string, and the check-on-start flag defaults to true.
     */
    private val presenter: InAppBrowserPresenter by moxyPresenter {
        val urlOrQuery = requireArguments().getString("url_or_query").orEmpty()
        val checkOnStart = requireArguments().getBoolean("check_on_start", true)
        ApplicationLauncher
            .appComponent()
            .createBrowserComponent(BrowserPresenterModule(urlOrQuery, checkOnStart))
            .getInAppBrowserPresenter()
    }
    private val permissionRequester = PermissionRequester(this)
    /**
     * Always returns true, so every back press is consumed here. The chrome client gets the first
     * chance, then WebView history, and only with no history left does the presenter dismiss the
     * screen. webChromeClient must already be set by onViewCreated.
     */
    override fun handleBackPress(): Boolean {
        // Fragment back press
        if (!webChromeClient.onBackPressed()) {
            if (binding.webView.canGoBack()) binding.webView.goBack() else presenter.dismissOnComplete()
        }
        return true
    }

    override fun showOrHideClearButton(visible: Boolean) {
        binding.btnClearInput.isVisible = visible
    }

    override fun showLoadingProgress(progress: Int) {
        // The animated setProgress overload needs API 24 (N); older versions jump straight to the
        // value.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            binding.progressBar.setProgress(progress, true)
        } else {
            binding.progressBar.progress = progress
        }
    }

    override fun hideLoading() {
        // Resetting to 0 keeps the old value from showing when the bar is made visible again.
        binding.progressBar.progress = 0
        binding.progressBar.isVisible = false
    }

    override fun showLoading() {
        binding.progressBar.isVisible = true
    }

    override fun hideKeyboard() {
        // Returns without effect when the fragment is not attached to an activity.
        with(activity ?: return) {
            currentFocus?.let { it.hideKeyboard() }
            window.decorView.clearFocus()
        }
    }

    override fun clearSearchInput() {
        binding.etSearchInput.text?.clear()
    }

    /**
     * Queues the file with the system DownloadManager into the public Downloads directory under
     * fileName, with a notification that stays after completion.
     */
    private fun enqueueDownload(url: String, fileName: String) {
        val request = DownloadManager.Request(Uri.parse(url)).apply {
            setTitle(fileName)
            setDescription(getString(R.string.download_file_in_progress))
            setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
        }
        (requireContext().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
    }

    override fun requestFileDownload(
        url: String,
        userAgent: String,
        contentDisposition: String,
        mimetype: String,
        contentLength: Long,
    ) {
        // guessFileName builds the name from the Content-Disposition header, the URL and the MIME
        // type; the name is used as both the dialog title and the saved file name.
        val fileName = URLUtil.guessFileName(url, contentDisposition, mimetype)
        // Check storage permission
        AlertDialog.Builder(requireContext())
            .setTitle(fileName)
            .setMessage(R.string.download_file_request_message)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { dialog, _ ->
                permissionRequester.runWithPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                    enqueueDownload(url, fileName)
                }
                dialog.dismiss()
            }
            .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .create()
            .show()
    }

    override fun setPageUrl(url: String?) {
        // A null url restores the default hint.
        binding.etSearchInput.hint = url ?: getString(R.string.browser_enter_url)
    }

    override fun loadUrl(url: String) {
        binding.webView.loadUrl(url)
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> InAppBrowserBinding =
        InAppBrowserBinding::inflate

    /**
     * Destroys the WebView before calling through to the base class, so its page and resources are
     * released together with the view.
     */
    override fun onDestroyView() {
        binding.webView.destroy()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With on, hides the app bar, locks landscape, adds FULLSCREEN and KEEP_SCREEN_ON to the
        // window flags and sets low-profile system UI. With off, restores portrait and clears only
        // those two flags via and-inv, so other window flags survive. When the fragment is
        // detached, only the app bar changes.
        fun applyFullscreen(on: Boolean) {
            binding.appbar.isVisible = !on
            val act = activity ?: return
            if (on) {
                act.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                act.window.attributes = act.window.attributes.apply {
                    flags = flags or WindowManager.LayoutParams.FLAG_FULLSCREEN or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                }
                act.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE
            } else {
                act.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                act.window.attributes = act.window.attributes.apply {
                    flags = flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv() and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON.inv()
                }
                act.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
            }
        }

        binding.toolbar.setNavigationOnClickListener {
            presenter.dismissOnComplete()
        }
        // Progress goes to the presenter rather than straight to the bar, and fullscreen changes
        // reported by the client drive applyFullscreen.
        webChromeClient = object : BrowserChromeClient(binding.nonVideoLayout, binding.videoLayout) {
            override fun onProgressChanged(view: WebView?, progress: Int) {
                presenter.onProgressChanged(progress)
            }
        }.also { client ->
            client.setOnFullscreenChangedListener { on -> applyFullscreen(on) }
        }
        binding.webView.apply {
            this.webChromeClient = this@InAppBrowserFragment.webChromeClient

            webViewClient = object : WebViewClient() {
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    presenter.onPageStarted(url)
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    presenter.onPageFinished()
                }

                // Returning true stops the WebView from loading the link; false lets it load
                // inside the view.
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?,
                ): Boolean {
                    val link = request?.url?.toString().orEmpty()
                    LogHub.debug("shouldOverrideUrlLoading: $link")

                    return when {
                        link.startsWith("https://play.google.com/") -> {
                            val marketUrl = link.substringAfter("?id=")
                            activity?.openStoreUrl(marketUrl)
                            true
                        }

                        URLUtil.isNetworkUrl(link) -> {
                            // WebView is used internal, let it go if still http scheme
                            false
                        }
                        else -> {
                            try {
                                Intent(Intent.ACTION_VIEW).apply {
                                    data = Uri.parse(link)
                                }.let(::startActivity)
                            } catch (e: Exception) {
                                LogHub.info(e.localizedMessage)
                            }
                            true
                        }
                    }
                }
            }

            // JavaScript and DOM storage are enabled so that script-driven pages and web storage
            // work in the view.
            settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
            }

            setBackgroundColor(Color.TRANSPARENT)
            // Downloads go to the presenter first; the confirmation dialog appears only when the
            // presenter calls requestFileDownload.
            setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->

                presenter.onDownloadRequested(url, userAgent, contentDisposition, mimetype, contentLength)
            }
        }

        with(binding.etSearchInput) {
            addTextChangedCallback { presenter.onUrlEdited(it) }

            // Only the Go action reaches the presenter, as a reload; other editor actions are
            // ignored.
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    presenter.reload()
                }
                // Return false if you want normal keyboard behavior
                false
            }
        }

        binding.btnClearInput.setOnClickListener {
            presenter.onClearInputClicked()
        }
    }

    companion object {
        /**
         * These keys must match the ones read when the presenter is created. Otherwise the query
         * falls back to empty and the flag to true.
         */
        fun newInstance(urlOrQuery: String, checkOnStart: Boolean) =
            InAppBrowserFragment().apply {
                arguments = bundleOf(
                    "url_or_query" to urlOrQuery,
                    "check_on_start" to checkOnStart,
                )
            }
    }

    /**
     * Set in onViewCreated. Reading it earlier, for example on a back press before the view
     * exists, throws UninitializedPropertyAccessException.
     */
    protected lateinit var webChromeClient: BrowserChromeClient
}
