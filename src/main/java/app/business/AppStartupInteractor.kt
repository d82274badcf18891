package app.business

import app.device.DeviceInfoProvider
import app.ifconfig.IfConfigSource
import app.referrer.ReferrerSource
import app.remoteconfig.RemoteConfigSource
import app.scheduler.SchedulerProvider
import app.vpn.events.VpnEventListener
import attribution.ConversionSource
import attribution2.UtmParams
import servers.ServersRepository
import storage.StorageRepository2
import host.mate.vpn.data.entities.IfConfig
import host.mate.vpn.data.entities.ads.InitialAdSettings
import host.mate.vpn.data.entities.firebase.AdMonetizationRemoteConfig
import host.mate.vpn.data.entities.firebase.AdProviderRemoteConfig
import host.mate.vpn.data.entities.firebase.BusinessFlowRemoteConfig
import host.mate.vpn.data.entities.firebase.toAdProvider
import host.mate.vpn.data.entities.server.Server
import host.mate.vpn.data.entities.user.DeviceInfo
import java.util.concurrent.TimeUnit
import tb.b_2
import tb.f_2
import tb.p_2
import user.UserRepository

/**
 * Coordinates startup work: remote config sync, IP info loading, ad settings,
 * device registration and server list loading.
 */
class AppStartupInteractor(
    private val appsFlyerRepository: ConversionSource,
    private val remoteConfigRepository: RemoteConfigSource,
    private val storageRepository: StorageRepository2,
    private val ifConfigRepository: IfConfigSource,
    private val deviceInfoRepository: DeviceInfoProvider,
    private val userRepository: UserRepository,
    private val serversRepository: ServersRepository,
    private val analyticsRepository: VpnEventListener,
    private val referralRepository: ReferrerSource,
    private val schedulerProvider: SchedulerProvider,
) {
    /**
     * Wraps value so it arrives after delay, which is read as milliseconds: passing 3 means 3 ms,
     * not 3 seconds.
     */
    fun <T> delayedJust(
        value: T,
        delay: Long,
    ): p_2<T> =
        p_2
            .s(value)
            .f(delay, TimeUnit.MILLISECONDS)
            .w(schedulerProvider.mainThread2())
    /**
     * Combines the API URL fetch with the business flow config, whose server list type is stored
     * in serversRepository as a side effect.
     */
    fun syncRemoteConfig(): b_2 =
        remoteConfigRepository
            .fetchApiUrl()
            .c(
                remoteConfigRepository
                    .getBusinessFlowConfig()
                    .t(::applyServerListType)
                    .r(),
            ).w(schedulerProvider.io2())
            .q(schedulerProvider.mainThread2())

    /**
     * The loaded IP info goes only to analytics. The returned b_2 carries no IfConfig value for
     * the caller.
     */
    fun syncIfConfig(): b_2 =
        ifConfigRepository
            .fetchIfConfig()
            .h(::logIfConfig)
            .r()
            .w(schedulerProvider.io2())
            .q(schedulerProvider.mainThread2())

    /**
     * Ad settings need both the provider and the monetization configs. buildInitialAdSettings
     * receives one of each.
     */
    fun loadAdSettings(): p_2<InitialAdSettings> =
        p_2
            .J(
                remoteConfigRepository.getAdProviderConfig(),
                remoteConfigRepository.getAdMonetizationConfig(),
                ::buildInitialAdSettings,
            ).E(schedulerProvider.io2())
            .w(schedulerProvider.mainThread2())
    fun loadServers(): p_2<List<Server>> =
        serversRepository
            .getAllServers()
            .E(schedulerProvider.io2())
            .w(schedulerProvider.mainThread2())
    fun registerDevice(): b_2 =
        deviceInfoRepository
            .getDeviceInfo()
            .p { deviceInfo ->
                resolveDeviceSetup(deviceInfo)
            }.w(schedulerProvider.io2())
            .q(schedulerProvider.mainThread2())

    private companion object {
        private const val REFERRAL_SHARE_UTM_SOURCE = "referral_share"
    }

    private fun applyServerListType(config: BusinessFlowRemoteConfig) {
        serversRepository.setServerListType(config.serverListType)
    }
    private fun logIfConfig(config: IfConfig) {
        analyticsRepository.onIpInfoLoaded(config)
    }
    private fun buildInitialAdSettings(
        adProviderRemoteConfig: AdProviderRemoteConfig,
        adMonetizationRemoteConfig: AdMonetizationRemoteConfig,
    ): InitialAdSettings =
        InitialAdSettings(
            adProviders =
                InitialAdSettings.AdProviders(
                    rewarded = adProviderRemoteConfig.rewarded.toAdProvider(),
                    interstitial = adProviderRemoteConfig.interstitial.toAdProvider(),
                    appOpen = adProviderRemoteConfig.appOpen.toAdProvider(),
                ),
            preloadAdsOnBoot =
                InitialAdSettings.PreloadAdsOnBoot(
                    interstitial = adMonetizationRemoteConfig.showInterstitialAfterBoot,
                    appOpen = adMonetizationRemoteConfig.showAppOpenAfterBoot,
                ),
        )

    private fun fetchInstallReferrer(): p_2<UtmParams> =
        referralRepository
            .getInstallReferrer()
            .t(::toInstallReferrer)
            .E(schedulerProvider.io2())
            .w(schedulerProvider.io2())

    /**
     * The raw referrer string is passed to UtmParams unchanged.
     */
    private fun toInstallReferrer(referrer2: String): UtmParams = UtmParams(referrer2)

    /**
     * Users with stored credentials are never registered again; their device info is saved
     * instead. Only users without credentials read the install referrer and register.
     */
    private fun resolveDeviceSetup(deviceInfo: DeviceInfo): b_2 =
        if (userRepository.hasCredentials()) {
            userRepository
                .getUserId
                .h(::onUserIdLoaded)
                .p { updateDeviceInfo(deviceInfo, it) }
        } else {
            fetchInstallReferrer().p { referrerInfo ->
                registerWithReferrer(deviceInfo, referrerInfo)
            }
        }

    private fun registerWithReferrer(
        deviceInfo: DeviceInfo,
        referrerInfo: UtmParams,
    ): b_2 {
        val referralCode =
            referrerInfo.referralCodeFromShare()
        // This must be set before register(deviceInfo), so that the referral code is part of the
        // registered device info.
        deviceInfo.referralCode = referralCode
        return userRepository
            .register(deviceInfo)
            .h { userId -> onUserRegistered(referrerInfo, referralCode, userId) }
            .r()
    }

    /**
     * With utm_source "referral_share" and utm_content "ABC123", this gives "ABC123". Any other
     * source gives null, even when utm_content is set.
     */
    private fun UtmParams.referralCodeFromShare(): String? =
        if (utm_source == REFERRAL_SHARE_UTM_SOURCE) {
            utm_content
        } else {
            null
        }

    private fun onUserRegistered(
        referrerInfo: UtmParams,
        referralCode: String?,
        userId: String,
    ) {
        analyticsRepository.onMessage(userId)
        // Without a utm_source, no query event is sent.
        referrerInfo.utm_source?.let { analyticsRepository.onQueryChanged(it) }
        // A null or empty referral code sends no purchase event, so a share link with an empty
        // utm_content is skipped.
        if (!referralCode.isNullOrEmpty()) {
            analyticsRepository.onPurchaseDone()
        }
    }

    private fun onUserIdLoaded(userId: String) {
        analyticsRepository.onMessage(userId)
    }

    private fun updateDeviceInfo(
        deviceInfo: DeviceInfo,
        userId: String,
    ): f_2 = userRepository.saveDevice(deviceInfo)
}
