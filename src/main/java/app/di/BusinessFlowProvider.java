package app.di;

import androidx.lifecycle.Lifecycle;
import app.business.BusinessFlowManager;
import app.prefs.BusinessPreference;
import app.remoteconfig.RemoteConfigSource;
import app.scheduler.SchedulerProvider;
import app.screen.ScreenController;
import app.vpn.events.AnalyticsReporter;
import javax.inject.Provider;
import subscription.SubscriptionRepository;
import vpn.VpnManager;

/**
 * Supplies the BusinessFlowManager.
 */
public final class BusinessFlowProvider implements Provider<BusinessFlowManager> {
  private final AppModule module;
  private final Provider<Lifecycle> lifecycleProvider;
  private final Provider<ScreenController> serviceHelperProvider;
  private final Provider<VpnManager> vpnRepositoryProvider;
  private final Provider<RemoteConfigSource> remoteConfigRepositoryProvider;
  private final Provider<SubscriptionRepository> subscriptionRepositoryProvider;
  private final Provider<AnalyticsReporter> analyticsRepositoryProvider;
  private final Provider<BusinessPreference> businessPreferenceProvider;
  private final Provider<SchedulerProvider> schedulerProviderProvider;

  private BusinessFlowProvider(AppModule module, Provider<Lifecycle> lifecycleProvider, Provider<ScreenController> serviceHelperProvider, Provider<VpnManager> vpnRepositoryProvider, Provider<RemoteConfigSource> remoteConfigRepositoryProvider, Provider<SubscriptionRepository> subscriptionRepositoryProvider, Provider<AnalyticsReporter> analyticsRepositoryProvider, Provider<BusinessPreference> businessPreferenceProvider, Provider<SchedulerProvider> schedulerProviderProvider) {
    this.module = module;
    this.lifecycleProvider = lifecycleProvider;
    this.serviceHelperProvider = serviceHelperProvider;
    this.vpnRepositoryProvider = vpnRepositoryProvider;
    this.remoteConfigRepositoryProvider = remoteConfigRepositoryProvider;
    this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
    this.businessPreferenceProvider = businessPreferenceProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
  }

  public static BusinessFlowProvider create(AppModule module, Provider<Lifecycle> lifecycleProvider, Provider<ScreenController> serviceHelperProvider, Provider<VpnManager> vpnRepositoryProvider, Provider<RemoteConfigSource> remoteConfigRepositoryProvider, Provider<SubscriptionRepository> subscriptionRepositoryProvider, Provider<AnalyticsReporter> analyticsRepositoryProvider, Provider<BusinessPreference> businessPreferenceProvider, Provider<SchedulerProvider> schedulerProviderProvider) {
    return new BusinessFlowProvider(module, lifecycleProvider, serviceHelperProvider, vpnRepositoryProvider, remoteConfigRepositoryProvider, subscriptionRepositoryProvider, analyticsRepositoryProvider, businessPreferenceProvider, schedulerProviderProvider);
  }

  @Override
  public BusinessFlowManager get() {
    return module.provideBusinessFlowManager(lifecycleProvider.get(), serviceHelperProvider.get(), vpnRepositoryProvider.get(), remoteConfigRepositoryProvider.get(), subscriptionRepositoryProvider.get(), analyticsRepositoryProvider.get(), businessPreferenceProvider.get(), schedulerProviderProvider.get());
  }
}
