/*
 * Runs the splash startup chain: remote config sync, a conditional config sync, device
 * registration, then server, subscription and ad-setting loading, with view progress reported
 * after each step. Non-premium users also wait for an ad signal from onAdReadyOrFailed or a
 * timeout. The chain then picks the main or onboarding screen, initializes the business flow and
 * replaces the current screen via the router. Any error shows the error state instead.
 */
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
import app.splash.SplashView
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
     * As a BehaviorSubject it keeps its last value, so an onAdReadyOrFailed call made before the
     * wait subscribes still ends the wait at once.
     */
    private var adReadySubject: BehaviorSubject<Unit> = BehaviorSubject.create()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        loadInitialData()
    }

    private fun loadInitialData(){
        // Each Completable.defer builds its step only after the previous one completes, so steps
        // run strictly in order and progress climbs 15, 30, 45, 60, 75, 90, 100.
        val source = interactor
            .syncRemoteConfig()
            .doOnComplete { viewState.showProgress(15) }
            .andThen(Completable.defer { interactor.syncIfConfig().doOnComplete { viewState.showProgress(30) } })
            .andThen(Completable.defer { interactor.registerDevice().doOnComplete { viewState.showProgress(45) } })
            .andThen(Single.defer {
                buildInitFlow().doOnSuccess {
                    viewState.showProgress(60)
                }
            })
            .flatMap { (isPremium, _) ->
                // Non-premium users wait for the ad (or a timeout) unless opened from a gift or notification
                if (!isPremium && action != "churn_gift" && action != "bait_notification_click") {
                    // Taking the first merged element means whichever source emits first wins,
                    // e.g. an ad signal before the 7000 delay; onErrorReturn turns a failure into
                    // Unit so the chain still continues with isPremium.
                    Single.merge(
                        adReadySubject.firstOrError().doAfterSuccess { Timber.d("ad comes first") },
                        interactor.delayedJust(Unit, 7000).doAfterSuccess { Timber.d("timeout comes first") }
                    ).firstOrError().onErrorReturn { }.map { isPremium }
                } else {
                    Single.just(isPremium)
                }
            }
            .doOnSuccess {
                viewState.showProgress(75)
            }
            .flatMap { isPremium ->
                if(isPremium){
                    createMainScreen()
                }else{
                    createActionScreen()
                }
            }
            .doOnSuccess {
                viewState.showProgress(90)
            }
            .flatMap {
                // The chosen screen is held until initialize() completes, then re-emitted
                // unchanged.
                businessInteractor.initialize().andThen(Single.defer { Single.just(it) })
            }
            .doOnSuccess {
                viewState.showProgress(100)
            }
            .flatMap {
                interactor.delayedJust(it, 500)
            }
            .subscribe(
                {
                    router.replaceScreen(it)
                },
                {
                    // A failure in any step, including config sync or device registration, ends
                    // here with no retry.
                    Timber.e(it)
                    viewState.showError()
                })
        addDisposable(source)
    }

    fun onAdReadyOrFailed() {
        Timber.d("onAdReadyOrFailed")
        adReadySubject.onNext(Unit)
    }

    fun closeScreen() {
        router.back()
    }

    private fun buildInitFlow(): Single<Pair<Boolean, InitialAdSettings?>>{
        // Icon fetching runs in doAfterSuccess, after the server list has been passed on.
        val servers = interactor.loadServers().doAfterSuccess {
            fetchServerImages(it)
        }

        val subscription = zipToPair(subscriptionInteractor.hasActiveSubscription(), interactor.loadAdSettings())
            .doAfterSuccess {
                // The ad is requested only without an active subscription, using the ad settings
                // loaded alongside it.
                if (!it.first) {
                    viewState.loadAd(it.second)
                }
            }

        // Both sources must succeed; the server list is dropped and the (hasSubscription,
        // adSettings) pair is returned.
        return zipToPair(servers, subscription).map { it.second }
    }

    private fun fetchServerImages(servers: List<Server>) =
        serviceHelper.fetchImages(servers.mapNotNull { it.iconStorageName?.takeIf(String::isNotEmpty) })

    private fun createActionScreen(): Single<Screen> = Single.just(Screens.getOnBoardingScreen(action))

    private fun createMainScreen(): Single<Screen> = Single.just(Screens.getMainScreen())

    private companion object
}
