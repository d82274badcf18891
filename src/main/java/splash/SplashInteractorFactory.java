/*
 * Builds an AppStartupInteractor by asking each of ten providers for one instance and passing them
 * all to SplashModule.createInteractor. The providers are only stored when the factory is made and
 * are resolved in get, so no dependency is looked up before an interactor is needed. Nothing is
 * cached: each call to get repeats every lookup and the module call.
 */
package splash;

import app.business.AppStartupInteractor;
import app.device.DeviceInfoProvider;
import app.ifconfig.IfConfigSource;
import app.referrer.ReferrerSource;
import app.remoteconfig.RemoteConfigSource;
import app.scheduler.SchedulerProvider;
import app.vpn.events.AnalyticsReporter;
import attribution.ConversionSource;
import javax.inject.Provider;
import servers.ServersRepository;
import storage.StorageRepository;
import user.UserRepository;

/**
 * Supplies the splash screen's AppStartupInteractor.
 */
public final class SplashInteractorFactory implements Provider<AppStartupInteractor> {
  /**
   * Does the actual building; this class only gathers its arguments.
   */
  private final SplashModule module;
  /**
   * This and the nine fields below hold one provider per createInteractor argument, in the same
   * order.
   */
  private final Provider<ConversionSource> appsFlyerRepositoryProvider;
  private final Provider<RemoteConfigSource> remoteConfigRepositoryProvider;
  private final Provider<StorageRepository> storageRepositoryProvider;
  private final Provider<IfConfigSource> ifConfigRepositoryProvider;
  private final Provider<DeviceInfoProvider> deviceInfoRepositoryProvider;
  private final Provider<UserRepository> userRepositoryProvider;
  private final Provider<ServersRepository> serversRepositoryProvider;
  private final Provider<AnalyticsReporter> analyticsRepositoryProvider;
  private final Provider<ReferrerSource> referralRepositoryProvider;
  private final Provider<SchedulerProvider> schedulerProviderProvider;

  /**
   * Private, so instances come only from create. Arguments are stored unchecked, so a null
   * provider fails later, in get.
   */
  private SplashInteractorFactory(SplashModule module, Provider<ConversionSource> appsFlyerRepositoryProvider, Provider<RemoteConfigSource> remoteConfigRepositoryProvider, Provider<StorageRepository> storageRepositoryProvider, Provider<IfConfigSource> ifConfigRepositoryProvider, Provider<DeviceInfoProvider> deviceInfoRepositoryProvider, Provider<UserRepository> userRepositoryProvider, Provider<ServersRepository> serversRepositoryProvider, Provider<AnalyticsReporter> analyticsRepositoryProvider, Provider<ReferrerSource> referralRepositoryProvider, Provider<SchedulerProvider> schedulerProviderProvider) {
    this.module = module;
    this.appsFlyerRepositoryProvider = appsFlyerRepositoryProvider;
    this.remoteConfigRepositoryProvider = remoteConfigRepositoryProvider;
    this.storageRepositoryProvider = storageRepositoryProvider;
    this.ifConfigRepositoryProvider = ifConfigRepositoryProvider;
    this.deviceInfoRepositoryProvider = deviceInfoRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.serversRepositoryProvider = serversRepositoryProvider;
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
    this.referralRepositoryProvider = referralRepositoryProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
  }

  /**
   * Parameters keep the constructor's order; because each has its own type, a swapped argument
   * would not compile.
   */
  public static SplashInteractorFactory create(SplashModule module, Provider<ConversionSource> appsFlyerRepositoryProvider, Provider<RemoteConfigSource> remoteConfigRepositoryProvider, Provider<StorageRepository> storageRepositoryProvider, Provider<IfConfigSource> ifConfigRepositoryProvider, Provider<DeviceInfoProvider> deviceInfoRepositoryProvider, Provider<UserRepository> userRepositoryProvider, Provider<ServersRepository> serversRepositoryProvider, Provider<AnalyticsReporter> analyticsRepositoryProvider, Provider<ReferrerSource> referralRepositoryProvider, Provider<SchedulerProvider> schedulerProviderProvider) {
    // Passes every argument through unchanged.
    return new SplashInteractorFactory(module, appsFlyerRepositoryProvider, remoteConfigRepositoryProvider, storageRepositoryProvider, ifConfigRepositoryProvider, deviceInfoRepositoryProvider, userRepositoryProvider, serversRepositoryProvider, analyticsRepositoryProvider, referralRepositoryProvider, schedulerProviderProvider);
  }

  /**
   * Each call returns whatever createInteractor returns for the providers' current instances.
   */
  @Override
  public AppStartupInteractor get() {
    // Java evaluates arguments left to right, so if one provider throws, the later ones are not
    // asked and createInteractor is not called.
    return module.createInteractor(appsFlyerRepositoryProvider.get(), remoteConfigRepositoryProvider.get(), storageRepositoryProvider.get(), ifConfigRepositoryProvider.get(), deviceInfoRepositoryProvider.get(), userRepositoryProvider.get(), serversRepositoryProvider.get(), analyticsRepositoryProvider.get(), referralRepositoryProvider.get(), schedulerProviderProvider.get());
  }
}
