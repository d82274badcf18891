/*
 * Builds a VpnConnectionInteractor from eight dependencies, each held as its own Provider, by
 * passing their current values to AppModule.provideVpnConnectionInteractor. Instances are made
 * only through the static create(), since the constructor is private. Every get() asks all eight
 * providers again in declaration order, so nothing is cached here and the lifetime of each input
 * is whatever its provider gives.
 */
package app.di;

import androidx.lifecycle.Lifecycle;
import app.business.VpnConnectionInteractor;
import app.remoteconfig.RemoteConfigSource;
import app.scheduler.SchedulerProvider;
import app.vpn.events.AnalyticsReporter;
import javax.inject.Provider;
import servers.ServersRepository;
import subscription.SubscriptionRepository;
import vpn.VpnManager;
import whitelist.WhitelistRepository;

/**
 * Supplies the VpnConnectionInteractor.
 */
public final class VpnConnectionInteractorProvider implements Provider<VpnConnectionInteractor> {
  private final AppModule module;
  private final Provider<Lifecycle> lifecycleProvider;
  private final Provider<VpnManager> vpnRepositoryProvider;
  private final Provider<ServersRepository> serversRepositoryProvider;
  private final Provider<WhitelistRepository> whitelistRepositoryProvider;
  private final Provider<SubscriptionRepository> subscriptionRepositoryProvider;
  private final Provider<RemoteConfigSource> remoteConfigRepositoryProvider;
  private final Provider<AnalyticsReporter> analyticsRepositoryProvider;
  private final Provider<SchedulerProvider> schedulerProviderProvider;

  /**
   * Parameters follow the order in which get() passes the values to the module. Each of the eight
   * Provider types has a different type argument, so swapping two here or in create() would not
   * compile.
   */
  private VpnConnectionInteractorProvider(AppModule module, Provider<Lifecycle> lifecycleProvider, Provider<VpnManager> vpnRepositoryProvider, Provider<ServersRepository> serversRepositoryProvider, Provider<WhitelistRepository> whitelistRepositoryProvider, Provider<SubscriptionRepository> subscriptionRepositoryProvider, Provider<RemoteConfigSource> remoteConfigRepositoryProvider, Provider<AnalyticsReporter> analyticsRepositoryProvider, Provider<SchedulerProvider> schedulerProviderProvider) {
    this.module = module;
    this.lifecycleProvider = lifecycleProvider;
    this.vpnRepositoryProvider = vpnRepositoryProvider;
    this.serversRepositoryProvider = serversRepositoryProvider;
    this.whitelistRepositoryProvider = whitelistRepositoryProvider;
    this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
    this.remoteConfigRepositoryProvider = remoteConfigRepositoryProvider;
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
  }

  public static VpnConnectionInteractorProvider create(AppModule module, Provider<Lifecycle> lifecycleProvider, Provider<VpnManager> vpnRepositoryProvider, Provider<ServersRepository> serversRepositoryProvider, Provider<WhitelistRepository> whitelistRepositoryProvider, Provider<SubscriptionRepository> subscriptionRepositoryProvider, Provider<RemoteConfigSource> remoteConfigRepositoryProvider, Provider<AnalyticsReporter> analyticsRepositoryProvider, Provider<SchedulerProvider> schedulerProviderProvider) {
    return new VpnConnectionInteractorProvider(module, lifecycleProvider, vpnRepositoryProvider, serversRepositoryProvider, whitelistRepositoryProvider, subscriptionRepositoryProvider, remoteConfigRepositoryProvider, analyticsRepositoryProvider, schedulerProviderProvider);
  }

  @Override
  public VpnConnectionInteractor get() {
    // Arguments are evaluated left to right, lifecycle first and scheduler last. If any provider
    // throws, the later providers are not asked and the module method never runs. For example, a
    // failing ServersRepository provider means the whitelist, subscription, remote config,
    // analytics and scheduler providers are never requested.
    return module.provideVpnConnectionInteractor(lifecycleProvider.get(), vpnRepositoryProvider.get(), serversRepositoryProvider.get(), whitelistRepositoryProvider.get(), subscriptionRepositoryProvider.get(), remoteConfigRepositoryProvider.get(), analyticsRepositoryProvider.get(), schedulerProviderProvider.get());
  }
}
