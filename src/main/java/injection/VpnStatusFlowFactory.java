/*
 * Holds one Provider per dependency of the VPN status flow and, each time get() is called,
 * resolves all six and passes them to the module's createInteractor. Construction only stores the
 * providers, so none of them is resolved until get() runs; create is the one public way in because
 * the constructor is private. Whether repeated get() calls share an instance is decided by the
 * module and the providers, not here.
 */
package injection;

import app.business.VpnStatusFlow;
import app.ifconfig.IfConfigSource;
import app.remoteconfig.RemoteConfigSource;
import app.scheduler.SchedulerProvider;
import app.vpn.events.AnalyticsReporter;
import javax.inject.Provider;
import network.connectivity.ConnectivityMonitor;
import vpn.VpnManager;

/**
 * Supplies the VpnStatusFlow of the main screen.
 */
public final class VpnStatusFlowFactory implements Provider<VpnStatusFlow> {
  private final PresenterModule module;
  /**
   * Every dependency is kept as a Provider rather than a value, so its lookup is postponed to
   * get() and repeated on each call.
   */
  private final Provider<VpnManager> vpnRepositoryProvider;
  private final Provider<ConnectivityMonitor> connectionRepositoryProvider;
  private final Provider<IfConfigSource> ifConfigRepositoryProvider;
  private final Provider<RemoteConfigSource> remoteConfigRepositoryProvider;
  private final Provider<AnalyticsReporter> analyticsRepositoryProvider;
  private final Provider<SchedulerProvider> schedulerProviderProvider;

  private VpnStatusFlowFactory(PresenterModule module, Provider<VpnManager> vpnRepositoryProvider, Provider<ConnectivityMonitor> connectionRepositoryProvider, Provider<IfConfigSource> ifConfigRepositoryProvider, Provider<RemoteConfigSource> remoteConfigRepositoryProvider, Provider<AnalyticsReporter> analyticsRepositoryProvider, Provider<SchedulerProvider> schedulerProviderProvider) {
    this.module = module;
    this.vpnRepositoryProvider = vpnRepositoryProvider;
    this.connectionRepositoryProvider = connectionRepositoryProvider;
    this.ifConfigRepositoryProvider = ifConfigRepositoryProvider;
    this.remoteConfigRepositoryProvider = remoteConfigRepositoryProvider;
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
  }

  public static VpnStatusFlowFactory create(PresenterModule module, Provider<VpnManager> vpnRepositoryProvider, Provider<ConnectivityMonitor> connectionRepositoryProvider, Provider<IfConfigSource> ifConfigRepositoryProvider, Provider<RemoteConfigSource> remoteConfigRepositoryProvider, Provider<AnalyticsReporter> analyticsRepositoryProvider, Provider<SchedulerProvider> schedulerProviderProvider) {
    return new VpnStatusFlowFactory(module, vpnRepositoryProvider, connectionRepositoryProvider, ifConfigRepositoryProvider, remoteConfigRepositoryProvider, analyticsRepositoryProvider, schedulerProviderProvider);
  }

  @Override
  public VpnStatusFlow get() {
    // The six providers are resolved left to right, VPN manager first and scheduler last, and
    // passed positionally, so their order must follow createInteractor's parameter list; if a
    // provider throws, no flow is created.
    return module.createInteractor(vpnRepositoryProvider.get(), connectionRepositoryProvider.get(), ifConfigRepositoryProvider.get(), remoteConfigRepositoryProvider.get(), analyticsRepositoryProvider.get(), schedulerProviderProvider.get());
  }
}
