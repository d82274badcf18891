/*
 * Builds the onboarding tutorial from the install conversion record and the tutorial remote
 * config, and keeps the onboarding done flag. observeTutorial waits for both inputs and passes the
 * pair to trackConversion. trackConversion turns the config's bit mask into a page list, reports
 * an analytics event, and delivers config and pages on the main thread. The done flag is read and
 * written straight through the onboarding store. delaySeconds gives callers a main-thread timer
 * for pacing screens.
 */
package app.business

import app.remoteconfig.RemoteConfigSource
import app.onboarding2.OnBoardingStore
import app.scheduler.SchedulerProvider
import app.vpn.events.AnalyticsReporter
import attribution.ConversionSource
import host.mate.vpn.data.entities.AppsFlyerConversion
import host.mate.vpn.data.entities.OnBoardingPage
import host.mate.vpn.data.entities.firebase.TutorialRemoteConfig
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import java.util.concurrent.TimeUnit

class OnBoardingFlow(
    private val appsFlyerRepository: ConversionSource,
    private val remoteConfigRepository: RemoteConfigSource,
    private val onBoardingRepository: OnBoardingStore,
    private val analyticsRepository: AnalyticsReporter,
    private val schedulerProvider: SchedulerProvider
) {
    fun observeTutorial(): Single<Pair<TutorialRemoteConfig, List<OnBoardingPage>>> {

        // Zip waits for both sources to emit once; an error from either fails the whole Single, so
        // no pages and no analytics event are produced.
        return Single.zip(
            appsFlyerRepository.getConversion(),
            remoteConfigRepository.tutorialConfig,
            ::combineConversionConfig
        ).map(::trackConversion)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())
    }

    fun isOnBoardingCompleted(): Boolean {

        return onBoardingRepository.isOnBoardingDone()
    }

    fun markOnBoardingDone() {
        onBoardingRepository.markOnBoardingDone()
    }

    fun delaySeconds(seconds: Int): Completable {
        // Zero or negative counts complete at once without starting a timer; otherwise the wait
        // runs on the computation scheduler and completion is delivered on the main thread.
        return if (seconds <= 0) Completable.complete() else Completable.timer(
            seconds.toLong(),
            TimeUnit.SECONDS,
            schedulerProvider.computation()
        ).observeOn(schedulerProvider.mainThread())
    }

    /*
     * private functions
     */
    private fun combineConversionConfig(
        afConversion: AppsFlyerConversion,
        tutorialRemoteConfig: TutorialRemoteConfig
    ): Pair<AppsFlyerConversion, TutorialRemoteConfig> {
        return afConversion to tutorialRemoteConfig
    }

    /**
     * Runs inside map, so the analytics event is logged again on every subscription to
     * observeTutorial.
     */
    private fun trackConversion(
        pair: Pair<AppsFlyerConversion, TutorialRemoteConfig>
    ): Pair<TutorialRemoteConfig, List<OnBoardingPage>> {
        val (conversion, config) = pair
        val conciergeType = config.conciergeType
        val onBoardingPages = pagesFor(conciergeType)
        val status = conversion.status ?: "n/a"
        // The first non-null of adset, adgroup and campaign wins; e.g. adset null and adgroup "g1"
        // logs "g1", and all three null logs "n/a".
        val campaign = conversion.adset ?: conversion.adgroup ?: conversion.campaign ?: "n/a"
        val source =
            conversion.mediaSource ?: "n/a"
        val pageLabels = onBoardingPages.joinToString(",") {
            it.name
        }
        analyticsRepository.logTutorialConcierge(
            status,
            campaign,
            source,
            conciergeType.toString(),
            pageLabels
        )

        return config to onBoardingPages
    }

    /**
     * Each set bit of the mask adds one page, always in this bit order; e.g. 0x05 gives PRIVACY
     * then VOIP, 0 gives an empty list, and bits above 0x20 are ignored.
     */
    private fun pagesFor(conciergeType: Int): List<OnBoardingPage> {
        val pages = arrayListOf<OnBoardingPage>()
        if ((conciergeType and 0x01) == 0x01)
            pages.add(OnBoardingPage.PRIVACY)
        if ((conciergeType and 0x02) == 0x02)
            pages.add(OnBoardingPage.GAMING)
        if ((conciergeType and 0x04) == 0x04)
            pages.add(OnBoardingPage.VOIP)
        if ((conciergeType and 0x08) == 0x08)
            pages.add(OnBoardingPage.STREAMING)
        if ((conciergeType and 0x10) == 0x10)
            pages.add(OnBoardingPage.ADULT)
        if ((conciergeType and 0x20) == 0x20)
            pages.add(OnBoardingPage.PURCHASE)
        return pages
    }


}
