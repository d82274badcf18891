/*
 * Shows the splash screen with a progress bar and starts the ad SDKs once the presenter delivers
 * the initial ad settings. The presenter comes from a Moxy delegate built through the app
 * component with the intent action. The activity injects its NavigatorHolder before onCreate,
 * attaches a DrawerCommandHandler navigator when fragments resume and removes it on pause. loadAd
 * registers at most one AdManager preload callback, sets up AdMob and IronSource, and loads ads
 * according to each provider. Ready and failed events report to presenter.onAdReadyOrFailed. The
 * error dialog cannot be cancelled, so its OK button, which calls closeScreen, is the only way out
 * of it.
 */
package host.mate.vpn.ui.presentation.splash

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import app.ads.AdManager
import app.ads.InterstitialAdListener
import app.ads.RewardedVideoAdListener
import app.drawer.DrawerCommandHandler
import app.splash.SplashView
import app.ui.core.BaseActivity
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.logger.IronSourceError
import host.mate.vpn.ApplicationLauncher
import host.mate.vpn.R
import host.mate.vpn.data.entities.ads.AdProvider
import host.mate.vpn.data.entities.ads.InitialAdSettings
import app.ui.binding.ActivitySplashBinding
import app.router.NavigatorHolder
import javax.inject.Inject
import splash.SplashModule
import moxy.ktx.MoxyKtxDelegate
import timber.log.Timber

@SuppressLint("CustomSplashScreen")
class SplashActivity
    : BaseActivity<ActivitySplashBinding>(), SplashView {

    @Inject lateinit var navigationHolder: NavigatorHolder

    private val presenter: SplashPresenter by MoxyKtxDelegate(
        mvpDelegate,
        SplashPresenter::class.java.name + ".presenter"
    ) {
        // The factory builds the presenter through a splash component whose module receives the
        // intent action, which may be null.
        ApplicationLauncher.appComponent().createSplashComponent(SplashModule(intent?.action)).splashPresenter
    }

    override fun getBindingInflater(): (LayoutInflater) -> ActivitySplashBinding =
        ActivitySplashBinding::inflate


    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection precedes super.onCreate, so navigationHolder is filled before the base class
        // starts creating the activity.
        ApplicationLauncher.appComponent().injectSplashActivity(this)
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        // The navigator is attached only between onResumeFragments and onPause.
        navigationHolder.removeNavigator()
        super.onPause()
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        navigationHolder.setNavigator(DrawerCommandHandler(this))
    }

    override fun showError() {
        AlertDialog.Builder(this)
            .setMessage(R.string.error_no_connect)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) {di, _ -> onErrorDialogOk(di)}
            .create().show()
    }

    private fun onErrorDialogOk(di: DialogInterface) {
        presenter.closeScreen()
    }

    override fun showProgress(progress: Int) {
        // The animated setProgress overload exists from API 24 (N); on older devices the bar jumps
        // straight to the value.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            binding.progressIndicator.setProgress(progress, true)
        } else {
            binding.progressIndicator.setProgress(progress)
        }
    }

    // когда пришли настройки рекламы для приложения
    override fun loadAd(settings: InitialAdSettings) {

        // Interstitial preloading takes precedence. If both flags are set, only the interstitial
        // callback is registered, and if neither is set, no AdManager callback is registered.
        if (settings.preloadAdsOnBoot.interstitial) {
            AdManager.setInterstitialCallback(object : AdManager.InterstitialCallback() {
                override fun onLoadFailed() {
                    Timber.d("interstitial: onFailedToLoad")
                    presenter.onAdReadyOrFailed()
                }
                override fun onLoaded() {
                    Timber.d("interstitial: onReady")
                    presenter.onAdReadyOrFailed()
                }
            })
        } else if (settings.preloadAdsOnBoot.appOpen) {
            AdManager.setAppOpenCallback(object: AdManager.AppOpenCallback() {
                override fun onLoadFailed() {
                    Timber.d("appOpen: onFailedToLoad")
                    presenter.onAdReadyOrFailed()
                }
                override fun onLoaded() {
                    Timber.d("appOpen: onReady")
                    presenter.onAdReadyOrFailed()
                }
            })
        }

        AdManager.initialize(this,
            getString(R.string.admob_direct_interstitial_id),
            getString(R.string.admob_direct_app_open_id),
            getString(R.string.admob_direct_rewarded_id),
            false,
            object: AdManager.AdInitCallback() {
                override fun onComplete() {
                    // App open ads are requested after every successful init. Interstitial and
                    // rewarded loads through AdManager happen only when that provider is Admob.
                    AdManager.loadAppOpen(this@SplashActivity)

                    if (settings.adProviders.interstitialAdProvider == AdProvider.Admob) {
                        AdManager.loadInterstitial(this@SplashActivity)
                    }

                    if (settings.adProviders.rewardedAdProvider == AdProvider.Admob) {
                        AdManager.loadRewarded(this@SplashActivity)
                    }
                }
            }
        )

        // IronSource is initialised for the offerwall, interstitial, rewarded video and banner
        // units, whatever providers are configured.
        IronSource.init(
            this, getString(R.string.ironsource_app_key),
            IronSource.AD_UNIT.OFFERWALL,
            IronSource.AD_UNIT.INTERSTITIAL,
            IronSource.AD_UNIT.REWARDED_VIDEO,
            IronSource.AD_UNIT.BANNER
        )

        if (settings.adProviders.rewardedAdProvider == AdProvider.IronSource) {
            // The rewarded listener is set only when nothing is flagged for boot preloading. It
            // reports only when availability turns true; a false change is ignored.
            if (!settings.preloadAdsOnBoot.hasAnyAdsToPreload()) {
                IronSource.setRewardedVideoListener(
                object : RewardedVideoAdListener() {
                    override fun onRewardedVideoAvailabilityChanged(available: Boolean) {
                        if (available) {
                            Timber.d("rewarded: onAvailable")
                            presenter.onAdReadyOrFailed()
                        }
                    }
                }
                )
            }
            // The rewarded video load is requested whether or not a listener was set above.
            IronSource.loadRewardedVideo()
        }

        if (settings.adProviders.interstitialAdProvider == AdProvider.IronSource) {
            // Load failure and readiness call the same presenter method, so the presenter is told
            // once the outcome is known either way.
            IronSource.setInterstitialListener(object : InterstitialAdListener() {
                override fun onInterstitialAdLoadFailed(error: IronSourceError?) {
                    presenter.onAdReadyOrFailed()
                }

                override fun onInterstitialAdReady() {
                    presenter.onAdReadyOrFailed()
                }
            })
            IronSource.loadInterstitial()
        }
    }
}
