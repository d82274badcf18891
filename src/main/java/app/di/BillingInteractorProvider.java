package app.di;

import androidx.lifecycle.Lifecycle;
import app.business.SubscriptionInteractor;
import app.device.DeviceInfoProvider;
import app.remoteconfig.RemoteConfigSource;
import app.scheduler.SchedulerProvider;
import app.vpn.events.AnalyticsReporter;
import attribution.ConversionSource;
import billing.BillingDataSource;
import javax.inject.Provider;
import subscription.SubscriptionRepository;

/**
 * Supplies the SubscriptionInteractor.
 */
public final class BillingInteractorProvider implements Provider<SubscriptionInteractor> {
  private final AppModule module;
  private final Provider<Lifecycle> lifecycleProvider;
  private final Provider<BillingDataSource> billingRepositoryProvider;
  private final Provider<SubscriptionRepository> subscriptionRepositoryProvider;
  private final Provider<RemoteConfigSource> remoteConfigRepositoryProvider;
  private final Provider<ConversionSource> appsFlyerRepositoryProvider;
  private final Provider<DeviceInfoProvider> deviceInfoRepositoryProvider;
  private final Provider<AnalyticsReporter> analyticsRepositoryProvider;
  private final Provider<SchedulerProvider> schedulerProviderProvider;

  private BillingInteractorProvider(AppModule module, Provider<Lifecycle> lifecycleProvider, Provider<BillingDataSource> billingRepositoryProvider, Provider<SubscriptionRepository> subscriptionRepositoryProvider, Provider<RemoteConfigSource> remoteConfigRepositoryProvider, Provider<ConversionSource> appsFlyerRepositoryProvider, Provider<DeviceInfoProvider> deviceInfoRepositoryProvider, Provider<AnalyticsReporter> analyticsRepositoryProvider, Provider<SchedulerProvider> schedulerProviderProvider) {
    this.module = module;
    this.lifecycleProvider = lifecycleProvider;
    this.billingRepositoryProvider = billingRepositoryProvider;
    this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
    this.remoteConfigRepositoryProvider = remoteConfigRepositoryProvider;
    this.appsFlyerRepositoryProvider = appsFlyerRepositoryProvider;
    this.deviceInfoRepositoryProvider = deviceInfoRepositoryProvider;
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
  }

  public static BillingInteractorProvider create(AppModule module, Provider<Lifecycle> lifecycleProvider, Provider<BillingDataSource> billingRepositoryProvider, Provider<SubscriptionRepository> subscriptionRepositoryProvider, Provider<RemoteConfigSource> remoteConfigRepositoryProvider, Provider<ConversionSource> appsFlyerRepositoryProvider, Provider<DeviceInfoProvider> deviceInfoRepositoryProvider, Provider<AnalyticsReporter> analyticsRepositoryProvider, Provider<SchedulerProvider> schedulerProviderProvider) {
    return new BillingInteractorProvider(module, lifecycleProvider, billingRepositoryProvider, subscriptionRepositoryProvider, remoteConfigRepositoryProvider, appsFlyerRepositoryProvider, deviceInfoRepositoryProvider, analyticsRepositoryProvider, schedulerProviderProvider);
  }

  @Override
  public SubscriptionInteractor get() {
    return module.provideBillingInteractor(lifecycleProvider.get(), billingRepositoryProvider.get(), subscriptionRepositoryProvider.get(), remoteConfigRepositoryProvider.get(), appsFlyerRepositoryProvider.get(), deviceInfoRepositoryProvider.get(), analyticsRepositoryProvider.get(), schedulerProviderProvider.get());
  }
}
