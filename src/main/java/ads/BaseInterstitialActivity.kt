/*
 * Base activity that shows fullscreen ads when the presenter asks and reports their views and
 * clicks back to it. Presenter commands arrive through the InterstitialAdView methods. These send
 * Admob and app-open ads to AdManager and other interstitials to IronSource, and do nothing when
 * isAdsDisabled is true. In onCreate the activity installs AdManager callbacks and an IronSource
 * listener. Each one forwards shown or opened events and clicked events to the matching track
 * method on the presenter.
 */
package ads

import android.os.Bundle
import android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON

import com.ironsource.mediationsdk.IronSource

import host.mate.vpn.data.entities.ads.AdProvider
import host.mate.vpn.ui.presentation.ads.FullscreenAdPresenter

import app.ads.AdManager
import app.ads.AdManager.AppOpenCallback
import app.ads.AdManager.InterstitialCallback
import app.ads.InterstitialAdListener

import app.logging.LogHub

import app.ui.core.BaseActivity

import androidx.viewbinding.ViewBinding

abstract class BaseInterstitialActivity<VB : ViewBinding> : BaseActivity<VB>(), InterstitialAdView {

  protected abstract val presenter: FullscreenAdPresenter<*>

  /**
   * Subclasses return true to suppress both interstitial and app-open ads.
   */
  open val isAdsDisabled: Boolean
    get() = false

  override fun showInterstitialAd(adProvider: AdProvider) {
    if (isAdsDisabled) return
    LogHub.forest.log("showInterstitialAd: $adProvider")
    // Providers other than Admob and IronSource are ignored.
    if (adProvider == AdProvider.Admob) {
      AdManager.showInterstitial(this)
    } else if (adProvider == AdProvider.IronSource) {
      // If no IronSource interstitial is loaded, the call does nothing and nothing retries it.
      if (IronSource.isInterstitialReady()) {
        IronSource.showInterstitial("Main_Screen")
      }
    }
  }

  override fun showAppOpenAd() {
    if (isAdsDisabled) return
    AdManager.showAppOpen(this)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    AdManager.setInterstitialCallback(object : InterstitialCallback() {
      override fun onShown() {
        presenter.trackInterstitialView()
      }

      override fun onClicked() {
        presenter.trackInterstitialClick()
      }
    })
    AdManager.setAppOpenCallback(object : AppOpenCallback() {
      override fun onShown() {
        presenter.trackAppOpenView()
      }
    })
    IronSource.setInterstitialListener(object : InterstitialAdListener() {
      override fun onInterstitialAdClicked() {
        super.onInterstitialAdClicked()
        presenter.trackInterstitialClick()
      }

      override fun onInterstitialAdOpened() {
        super.onInterstitialAdOpened()
        // Keeps the screen on while the IronSource ad is open; the flag is cleared again in
        // onInterstitialAdClosed.
        window.addFlags(FLAG_KEEP_SCREEN_ON)
        presenter.trackInterstitialView()
      }

      override fun onInterstitialAdClosed() {
        window.clearFlags(FLAG_KEEP_SCREEN_ON)
        super.onInterstitialAdClosed()
      }
    })
  }
}
