/*
 * Logs every IronSource interstitial event. After a load failure, a close or a show failure it
 * calls IronSource.loadInterstitial, so a new interstitial is always being prepared. The class is
 * open so that subclasses can override single events; an override that skips super also skips that
 * reload.
 */
package app.ads

import app.logging.LogHub
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.InterstitialListener

open class InterstitialAdListener : InterstitialListener {

    override fun onInterstitialAdReady() {
        LogHub.debug("----- onInterstitialAdReady")
    }

    override fun onInterstitialAdLoadFailed(error: IronSourceError?) {
        LogHub.debug("----- onInterstitialAdLoadFailed: ${error?.errorMessage}")
        // Retries at once after any load failure, with no delay and no retry limit.
        IronSource.loadInterstitial()
    }

    override fun onInterstitialAdOpened() {
        LogHub.debug("----- onInterstitialAdOpened")
    }

    override fun onInterstitialAdClosed() {
        LogHub.debug("----- onInterstitialAdClosed")
        IronSource.loadInterstitial()
    }

    override fun onInterstitialAdShowSucceeded() {
        LogHub.debug("----- onInterstitialAdShowSucceeded")
    }

    override fun onInterstitialAdShowFailed(error: IronSourceError?) {
        LogHub.debug("----- onInterstitialAdShowFailed: ${error?.errorMessage}")
        IronSource.loadInterstitial()
    }

    override fun onInterstitialAdClicked() {
        LogHub.debug("----- onInterstitialAdClicked")
    }
}
