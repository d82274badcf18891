/*
 * Runs the startup steps as RxJava sources: each public method does its work on the io scheduler
 * and delivers its result on the main thread. Remote config sync fetches the API URL first, then
 * reads the business flow config and passes its server list type to the servers repository. Device
 * registration reads the device info and then takes one of two paths. With stored credentials, it
 * loads the user id and saves the device. Otherwise it reads the install referrer, attaches a
 * share referral code when there is one, registers, and then reports analytics events.
 */
package app.business

import app.device.DeviceInfoProvider
import app.ifconfig.IfConfigSource
import app.referrer.ReferrerSource
import app.remoteconfig.RemoteConfigSource
import app.scheduler.SchedulerProvider
import app.vpn.events.AnalyticsReporter
import attribution.ConversionSource
import attribution2.UtmParams
import servers.ServersRepository
import storage.StorageRepository
import host.mate.vpn.data.entities.IfConfig
import host.mate.vpn.data.entities.ads.InitialAdSettings
import host.mate.vpn.data.entities.firebase.AdMonetizationRemoteConfig
import host.mate.vpn.data.entities.firebase.AdProviderRemoteConfig
import host.mate.vpn.data.entities.firebase.BusinessFlowRemoteConfig
import host.mate.vpn.data.entities.firebase.toAdProvider
import host.mate.vpn.data.entities.server.Server
import host.mate.vpn.data.entities.user.DeviceInfo
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableSource
import io.reactivex.rxjava3.core.Single
import user.UserRepository

/**
 * Coordinates startup work: remote config sync, IP info loading, ad settings,
 * device registration and server list loading.
 */
class AppStartupInteractor(
    private val appsFlyerRepository: ConversionSource,
    private val remoteConfigRepository: RemoteConfigSource,
    private val storageRepository: StorageRepository,
    private val ifConfigRepository: IfConfigSource,
    private val deviceInfoRepository: DeviceInfoProvider,
    private val userRepository: UserRepository,
    private val serversRepository: ServersRepository,
    private val analyticsRepository: AnalyticsReporter,
    private val referralRepository: ReferrerSource,
    private val schedulerProvider: SchedulerProvider,
) {
    /**
     * The delay runs on RxJava's default computation scheduler, and the value is then moved to the
     * main thread. Even a delay of 0 goes through that thread hop.
     */
    fun <T : Any> delayedJust(
        value: T,
        delay: Long,
    ): Single<T> =
        Single
            .just(value)
            .delay(delay, TimeUnit.MILLISECONDS)
            .observeOn(schedulerProvider.mainThread())
    /**
     * The business flow config is read only after fetchApiUrl completes. If the fetch fails, the
     * config is never read and the Completable errors. The map step applies the config as a side
     * effect, and ignoreElement discards its Unit result.
     */
    fun syncRemoteConfig(): Completable =
        remoteConfigRepository
            .fetchApiUrl()
            .andThen(
                remoteConfigRepository
                    .businessFlowConfig
                    .map(::applyServerListType)
                    .ignoreElement(),
            ).subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())

    /**
     * The loaded IP info goes only to analytics. The returned Completable carries no IfConfig value for
     * the caller.
     */
    fun syncIfConfig(): Completable =
        ifConfigRepository
            .fetchIfConfig()
            .doAfterSuccess(::logIfConfig)
            .ignoreElement()
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())

    /**
     * The zip waits for both configs before building the settings. An error from either config
     * fails the whole Single.
     */
    fun loadAdSettings(): Single<InitialAdSettings> =
        Single
            .zip(
                remoteConfigRepository.adProviderConfig,
                remoteConfigRepository.adMonetizationConfig,
                ::buildInitialAdSettings,
            ).subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())
    fun loadServers(): Single<List<Server>> =
        serversRepository
            .getAllServers()
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())
    /**
     * The credentials check inside resolveDeviceSetup runs when the device info arrives, not when
     * this Completable is subscribed.
     */
    fun registerDevice(): Completable =
        deviceInfoRepository
            .getDeviceInfo()
            .flatMapCompletable { deviceInfo ->
                resolveDeviceSetup(deviceInfo)
            }.subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())

    private companion object {
        // Compared with UtmParams.source to tell whether the install came from a share link.
        private const val REFERRAL_SHARE_UTM_SOURCE = "referral_share"
    }

    private fun applyServerListType(config: BusinessFlowRemoteConfig) {
        serversRepository.setServerListType(config.serverListType)
    }
    private fun logIfConfig(config: IfConfig) {
        analyticsRepository.setIfConfig(config)
    }
    private fun buildInitialAdSettings(
        adProviderRemoteConfig: AdProviderRemoteConfig,
        adMonetizationRemoteConfig: AdMonetizationRemoteConfig,
    ): InitialAdSettings =
        InitialAdSettings(
            adProviders =
                InitialAdSettings.AdProviders(
                    rewardedAdProvider = adProviderRemoteConfig.rewarded.toAdProvider(),
                    interstitialAdProvider = adProviderRemoteConfig.interstitial.toAdProvider(),
                    appOpenAdProvider = adProviderRemoteConfig.appOpen.toAdProvider(),
                ),
            preloadAdsOnBoot =
                InitialAdSettings.PreloadAdsOnBoot(
                    interstitial = adMonetizationRemoteConfig.showInterstitialAfterBoot,
                    appOpen = adMonetizationRemoteConfig.showAppOpenAfterBoot,
                ),
        )

    /**
     * This observes on io rather than main, so registration keeps running on io. registerDevice
     * moves only the final result to the main thread.
     */
    private fun fetchInstallReferrer(): Single<UtmParams> =
        referralRepository
            .getInstallReferrer()
            .map(::toUtmParams)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.io())

    private fun toUtmParams(referrer: String): UtmParams = UtmParams(referrer)

    private fun resolveDeviceSetup(deviceInfo: DeviceInfo): Completable =
        if (userRepository.hasCredentials()) {
            // For an existing account, the user id goes to analytics once loaded, and the device
            // info is saved through saveDevice.
            userRepository
                .getUserId()
                .doAfterSuccess(::onUserIdLoaded)
                .flatMapCompletable { updateDeviceInfo(deviceInfo, it) }
        } else {
            // Without credentials, the install referrer is read first so that its UTM data can
            // shape registration.
            fetchInstallReferrer().flatMapCompletable { referrerInfo ->
                registerWithReferrer(deviceInfo, referrerInfo)
            }
        }

    private fun registerWithReferrer(
        deviceInfo: DeviceInfo,
        referrerInfo: UtmParams,
    ): Completable {
        // For example, a source of "referral_share" with content "ABC" gives "ABC". Any other
        // source gives null.
        val referralCode =
            referrerInfo.referralCodeFromShare()
        // The device info is changed before register is called, so the code is sent with the
        // registration.
        deviceInfo.referralCode = referralCode
        return userRepository
            .register(deviceInfo)
            .doAfterSuccess { userId -> onUserRegistered(referrerInfo, referralCode, userId) }
            .ignoreElement()
    }

    /**
     * Only the share source yields a code. A matching source with null content still returns null.
     */
    private fun UtmParams.referralCodeFromShare(): String? =
        if (source == REFERRAL_SHARE_UTM_SOURCE) {
            content
        } else {
            null
        }

    private fun onUserRegistered(
        referrerInfo: UtmParams,
        referralCode: String?,
        userId: String,
    ) {
        analyticsRepository.setUserId(userId)
        // Without a utm_source, no UTM source event is sent.
        referrerInfo.source?.let { analyticsRepository.logUtmSourceInitialized(it) }
        // A null or empty referral code sends no referral event, so a share link with an empty
        // utm_content is skipped.
        if (!referralCode.isNullOrEmpty()) {
            analyticsRepository.logReferralCodeInitiated()
        }
    }

    private fun onUserIdLoaded(userId: String) {
        analyticsRepository.setUserId(userId)
    }

    private fun updateDeviceInfo(
        deviceInfo: DeviceInfo,
        userId: String,
    ): CompletableSource = userRepository.saveDevice(deviceInfo)
}
