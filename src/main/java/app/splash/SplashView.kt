package app.splash

import host.mate.vpn.data.entities.ads.InitialAdSettings
import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

/**
 * The splash screen: boot progress, the ad preload and the no-connection error.
 */
interface SplashView : MvpView {

    /**
     * Only the latest progress is kept and replayed to a recreated view. Not named setProgress:
     * Activity.setProgress(int) is final and would take the call.
     */
    @AddToEndSingle
    fun showProgress(progress: Int)

    /**
     * The no-connection dialog; shown once.
     */
    @OneExecution
    fun showError()

    /**
     * Starts the ad SDKs with the boot ad settings; run once.
     */
    @OneExecution
    fun loadAd(settings: InitialAdSettings)
}
