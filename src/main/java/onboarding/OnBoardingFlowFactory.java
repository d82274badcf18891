/*
 * Holds one Provider per dependency of the onboarding flow and, on each get() call, resolves all
 * five and passes them to the module's createInteractor. The constructor only stores the providers
 * and is private, so create is the way to build one; nothing is looked up until get() runs.
 * Whether successive get() calls return the same flow depends on the module and the providers, not
 * on this class.
 */
package onboarding;

import app.business.OnBoardingFlow;
import app.onboarding2.OnBoardingStore;
import app.remoteconfig.RemoteConfigSource;
import app.scheduler.SchedulerProvider;
import app.vpn.events.AnalyticsReporter;
import attribution.ConversionSource;
import javax.inject.Provider;

/**
 * Supplies the onboarding flow.
 */
public final class OnBoardingFlowFactory implements Provider<OnBoardingFlow> {
  private final OnBoardingModule module;
  private final Provider<ConversionSource> appsFlyerRepositoryProvider;
  private final Provider<RemoteConfigSource> remoteConfigRepositoryProvider;
  private final Provider<OnBoardingStore> onBoardingRepositoryProvider;
  private final Provider<AnalyticsReporter> analyticsRepositoryProvider;
  private final Provider<SchedulerProvider> schedulerProviderProvider;

  private OnBoardingFlowFactory(OnBoardingModule module, Provider<ConversionSource> appsFlyerRepositoryProvider, Provider<RemoteConfigSource> remoteConfigRepositoryProvider, Provider<OnBoardingStore> onBoardingRepositoryProvider, Provider<AnalyticsReporter> analyticsRepositoryProvider, Provider<SchedulerProvider> schedulerProviderProvider) {
    this.module = module;
    this.appsFlyerRepositoryProvider = appsFlyerRepositoryProvider;
    this.remoteConfigRepositoryProvider = remoteConfigRepositoryProvider;
    this.onBoardingRepositoryProvider = onBoardingRepositoryProvider;
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
  }

  public static OnBoardingFlowFactory create(OnBoardingModule module, Provider<ConversionSource> appsFlyerRepositoryProvider, Provider<RemoteConfigSource> remoteConfigRepositoryProvider, Provider<OnBoardingStore> onBoardingRepositoryProvider, Provider<AnalyticsReporter> analyticsRepositoryProvider, Provider<SchedulerProvider> schedulerProviderProvider) {
    return new OnBoardingFlowFactory(module, appsFlyerRepositoryProvider, remoteConfigRepositoryProvider, onBoardingRepositoryProvider, analyticsRepositoryProvider, schedulerProviderProvider);
  }

  @Override
  public OnBoardingFlow get() {
    // Resolves the five providers left to right, conversion source first and scheduler last, and
    // passes them positionally in createInteractor's parameter order; an exception from any
    // provider stops the flow from being built.
    return module.createInteractor(appsFlyerRepositoryProvider.get(), remoteConfigRepositoryProvider.get(), onBoardingRepositoryProvider.get(), analyticsRepositoryProvider.get(), schedulerProviderProvider.get());
  }
}
