/*
 * Lists what callers can ask of remote configuration: one call that fetches and stores the API
 * URL, and one Single per config type.
 */
package app.remoteconfig

import host.mate.vpn.data.entities.firebase.AdMonetizationRemoteConfig
import host.mate.vpn.data.entities.firebase.AdProviderRemoteConfig
import host.mate.vpn.data.entities.firebase.AdRewardsRemoteConfig
import host.mate.vpn.data.entities.firebase.BrowserRemoteConfig
import host.mate.vpn.data.entities.firebase.BusinessFlowRemoteConfig
import host.mate.vpn.data.entities.firebase.ConnectedOnboardingRemoteConfig
import host.mate.vpn.data.entities.firebase.ExcludedRoutesRemoteConfig
import host.mate.vpn.data.entities.firebase.SubscriptionRemoteConfig
import host.mate.vpn.data.entities.firebase.TutorialRemoteConfig
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

interface RemoteConfigSource {
    /**
     * Completes after the API URL is fetched and saved; in RemoteConfigRepository a failed fetch
     * surfaces as an error.
     */
    fun fetchApiUrl(): Completable
    /**
     * In RemoteConfigRepository each of these getters builds a fresh Single, so every subscription
     * fetches anew and falls back to a bundled asset on failure.
     */
    val tutorialConfig: Single<TutorialRemoteConfig>
    val browserConfig: Single<BrowserRemoteConfig>
    val adProviderConfig: Single<AdProviderRemoteConfig>
    val subscriptionConfig: Single<SubscriptionRemoteConfig>
    val excludedRoutesConfig: Single<ExcludedRoutesRemoteConfig>
    val adMonetizationConfig: Single<AdMonetizationRemoteConfig>
    val adRewardsConfig: Single<AdRewardsRemoteConfig>
    val connectedOnboardingConfig: Single<ConnectedOnboardingRemoteConfig>
    val businessFlowConfig: Single<BusinessFlowRemoteConfig>
}
