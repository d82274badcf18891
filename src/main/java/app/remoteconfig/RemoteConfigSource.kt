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
import tb.b_2
import tb.p_2

/**
 * Each config type is exposed through its own property, so callers pick only the configs they
 * need.
 */
interface RemoteConfigSource {
    /**
     * Unlike the properties, this yields no config object; RemoteConfigRepository stores the
     * fetched URL in ApiPreference instead.
     */
    fun fetchApiUrl(): b_2
    val tutorialConfig: p_2<TutorialRemoteConfig>
    val browserConfig: p_2<BrowserRemoteConfig>
    val adProviderConfig: p_2<AdProviderRemoteConfig>
    val subscriptionConfig: p_2<SubscriptionRemoteConfig>
    val excludedRoutesConfig: p_2<ExcludedRoutesRemoteConfig>
    val adMonetizationConfig: p_2<AdMonetizationRemoteConfig>
    val adRewardsConfig: p_2<AdRewardsRemoteConfig>
    val connectedOnboardingConfig: p_2<ConnectedOnboardingRemoteConfig>
    val businessFlowConfig: p_2<BusinessFlowRemoteConfig>
}
