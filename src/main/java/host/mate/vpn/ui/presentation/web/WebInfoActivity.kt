/*
 * Hosts a WebView showing the page described by the WebInfoPage in the web_page extra, with its
 * presenter built from the app component through WebInfoModule. The presenter drives the view: it
 * picks the URL, whether the submit button shows and the loading state, which ends when the
 * WebViewClient reports the page finished. Button clicks go back to the presenter.
 */
package host.mate.vpn.ui.presentation.web

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import app.ui.core.BaseActivity
import app.web.WebInfoModule
import app.web.WebInfoView
import app.web.WebInfoPage
import host.mate.vpn.ApplicationLauncher
import app.ui.binding.ActivityWebInfoBinding
import moxy.ktx.moxyPresenter

class WebInfoActivity : BaseActivity<ActivityWebInfoBinding>(), WebInfoView {

    private val presenter: WebInfoPresenter by moxyPresenter {
        // Throws if the web_page extra is missing or is not a WebInfoPage.
        val webPage = intent.getSerializableExtra("web_page") as WebInfoPage

        ApplicationLauncher
            .appComponent()
            .createWebInfoPresenterFactory(WebInfoModule(webPage))
            .getPresenter()
    }

    override fun getBindingInflater(): (LayoutInflater) -> ActivityWebInfoBinding =
        ActivityWebInfoBinding::inflate

    override fun showSubmitButton(show: Boolean) {
        binding.btnSubmit.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showPage(urlRes: Int) = with(binding) {
        // urlRes is a string resource whose text is the URL to load.
        webView.loadUrl(getString(urlRes))
    }

    override fun hideLoading() = with(binding) {
        loading.visibility = View.GONE
        // The submit button is disabled while loading, so it can only be pressed once a page has
        // finished.
        btnSubmit.isEnabled = true
    }

    override fun showLoading(){
        binding.loading.visibility = View.VISIBLE
        binding.btnSubmit.isEnabled = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ApplicationLauncher.appComponent().injectWebInfoActivity(this)

        super.onCreate(savedInstanceState)

        binding.webView.webChromeClient = WebChromeClient()

        binding.webView.webViewClient = object : WebViewClient() {

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // onPageFinished can fire more than once, for example after redirects; hideLoading
                // just sets the same state again.
                presenter.onPageLoaded()
            }

        }

        // Pages that rely on scripts or localStorage would not work without these two settings.
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.domStorageEnabled = true

        binding.webView.setBackgroundColor(Color.TRANSPARENT)

        binding.btnSubmit.setOnClickListener { presenter.onAcceptClicked() }
        binding.dismiss.setOnClickListener { presenter.close() }
    }

    override fun onDestroy() {
        // Destroying the WebView releases its native resources; this runs before super.onDestroy.
        binding.webView.destroy()
        super.onDestroy()
    }

    companion object
}
