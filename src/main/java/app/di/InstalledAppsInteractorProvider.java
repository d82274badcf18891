/*
 * Assembles an AppsWhitelistInteractor by drawing five dependencies from their own providers and
 * passing them to AppModule.provideInstalledAppsInteractor. The module and providers are fixed at
 * creation through the static create(), which is the only way to build one because the constructor
 * is private. Control runs create() once, then get() on each request, which pulls fresh values
 * from all five providers before delegating.
 */
package app.di;

import app.apps.AppsListProvider;
import app.business.AppsWhitelistInteractor;
import app.scheduler.SchedulerProvider;
import app.vpn.events.AnalyticsReporter;
import javax.inject.Provider;
import vpn.VpnManager;
import whitelist.WhitelistRepository;

/**
 * Supplies the AppsWhitelistInteractor.
 */
public final class InstalledAppsInteractorProvider implements Provider<AppsWhitelistInteractor> {
  private final AppModule module;
  private final Provider<AppsListProvider> installedAppsRepositoryProvider;
  private final Provider<WhitelistRepository> whitelistRepositoryProvider;
  private final Provider<VpnManager> vpnRepositoryProvider;
  private final Provider<AnalyticsReporter> analyticsRepositoryProvider;
  private final Provider<SchedulerProvider> schedulerProviderProvider;

  /**
   * The providers are taken in the same order in which get() passes their values to the module.
   */
  private InstalledAppsInteractorProvider(AppModule module, Provider<AppsListProvider> installedAppsRepositoryProvider, Provider<WhitelistRepository> whitelistRepositoryProvider, Provider<VpnManager> vpnRepositoryProvider, Provider<AnalyticsReporter> analyticsRepositoryProvider, Provider<SchedulerProvider> schedulerProviderProvider) {
    this.module = module;
    this.installedAppsRepositoryProvider = installedAppsRepositoryProvider;
    this.whitelistRepositoryProvider = whitelistRepositoryProvider;
    this.vpnRepositoryProvider = vpnRepositoryProvider;
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
  }

  public static InstalledAppsInteractorProvider create(AppModule module, Provider<AppsListProvider> installedAppsRepositoryProvider, Provider<WhitelistRepository> whitelistRepositoryProvider, Provider<VpnManager> vpnRepositoryProvider, Provider<AnalyticsReporter> analyticsRepositoryProvider, Provider<SchedulerProvider> schedulerProviderProvider) {
    return new InstalledAppsInteractorProvider(module, installedAppsRepositoryProvider, whitelistRepositoryProvider, vpnRepositoryProvider, analyticsRepositoryProvider, schedulerProviderProvider);
  }

  @Override
  public AppsWhitelistInteractor get() {
    // Arguments are evaluated left to right, apps list first and scheduler last. If one provider
    // throws, the providers after it are never asked and the module method is not reached.
    return module.provideInstalledAppsInteractor(installedAppsRepositoryProvider.get(), whitelistRepositoryProvider.get(), vpnRepositoryProvider.get(), analyticsRepositoryProvider.get(), schedulerProviderProvider.get());
  }
}
