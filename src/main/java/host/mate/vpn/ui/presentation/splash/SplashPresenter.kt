package host.mate.vpn.ui.presentation.splash

import app.business.AppStartupInteractor
import app.business.BusinessFlowManager
import app.business.SubscriptionInteractor
import core.Screens
import app.drawer.DrawerController
import pb.zipToPair
import host.mate.vpn.data.entities.ads.InitialAdSettings
import host.mate.vpn.data.entities.server.Server
import host.mate.vpn.ui.presentation.BasePresenter
import app.router.Screen
import app.screen.ScreenController
import splash.SplashView
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.BehaviorSubject
import timber.log.Timber

class SplashPresenter(
    private val interactor: AppStartupInteractor,
    private val subscriptionInteractor: SubscriptionInteractor,
    private val businessInteractor: BusinessFlowManager,
    private val serviceHelper: ScreenController,
    private val router: DrawerController,
    private val action: String?
) : BasePresenter<SplashView>() {

    /**
     * Emits when onAdReadyOrFailed is called. The non-premium wait below listens to it.
     */
    private var adReadySubject: BehaviorSubject<Unit> = BehaviorSubject.T()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        loadInitialData()
    }

    private fun loadInitialData(){
        // Each stage reports progress 15, 30, 45, 60, 75, 90 and then 100. An error at any stage
        // skips the remaining stages and goes to the error handler.
        val source = interactor
            .fetchApiSettings()
            .k { viewState.setProgress(15) }
            .c(Completable.g { interactor.syncIfConfig().k { viewState.setProgress(30) } })
            .c(Completable.g { interactor.registerDevice().k { viewState.setProgress(45) } })
            .d(Single.e {
                buildInitFlow().h {
                    viewState.setProgress(60)
                }
            })
            .o { (isPremium, _) ->
                // Non-premium users wait for the ad (or a timeout) unless opened from a gift or notification
                if (!isPremium && action != "churn_gift" && action != "bait_notification_click") {
                    // The 7000 ms delay caps the wait. Both sides log which one arrived first, and
                    // the result is mapped back to isPremium.
                    Single.v(
                        adReadySubject.u().h { Timber.a.a("ad comes first") },
                        interactor.delayedJust(Unit, 7000).h { Timber.a.a("timeout comes first") }
                    ).h().z { }.t { isPremium }
                } else {
                    Single.s(isPremium)
                }
            }
            .h {
                viewState.setProgress(75)
            }
            .o { isPremium ->
                if(isPremium){
                    // Premium users get the main screen without the launch action.
                    createMainScreen()
                }else{
                    createActionScreen()
                }
            }
            .h {
                viewState.setProgress(90)
            }
            .o {
                // The screen passes through unchanged once prepare completes.
                businessInteractor.prepare().d(Single.e { Single.s(it) })
            }
            .h {
                viewState.setProgress(100)
            }
            .o {
                // Keeps progress at 100 for 500 ms before navigating.
                interactor.delayedJust(it, 500)
            }
            .C(
                {
                    router.replaceScreen(it)
                },
                {
                    Timber.a.c(it)
                    viewState.showError()
                })
        addDisposable(source)
    }

    fun onAdReadyOrFailed() {
        Timber.a.a("onAdReadyOrFailed")
        adReadySubject.f(Unit)
    }

    fun closeScreen() {
        router.back()
    }

    private fun buildInitFlow(): Single<Pair<Boolean, InitialAdSettings?>>{
        val servers = interactor.getServers().h {
            fetchServerImages(it)
        }

        // loadAd is requested only when there is no active subscription. This happens here, before
        // the ad wait in loadInitialData starts.
        val subscription = zipToPair(subscriptionInteractor.hasActiveSubscription(), interactor.loadAdSettings())
            .h {
                if (!it.first) {
                    viewState.loadAd(it.second)
                }
            }

        // Only the subscription pair is kept, but the server list must still load first.
        return zipToPair(servers, subscription).t { it.second }
    }

    private fun fetchServerImages(servers: List<Server>) = Unit

    private fun createActionScreen(): Single<Screen> = Single.s(Screens.getMainScreen(action))

    private fun createMainScreen(): Single<Screen> = Single.s(Screens.getMainScreen())

    private companion object
}
