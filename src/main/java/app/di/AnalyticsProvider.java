package app.di;

import app.business.AnalyticsTracker;
import app.vpn.events.AnalyticsReporter;
import javax.inject.Provider;

/**
 * Supplies the AnalyticsTracker.
 */
public final class AnalyticsProvider implements Provider<AnalyticsTracker> {
  private final AppModule module;
  private final Provider<AnalyticsReporter> analyticsRepositoryProvider;

  private AnalyticsProvider(AppModule module, Provider<AnalyticsReporter> analyticsRepositoryProvider) {
    this.module = module;
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
  }

  public static AnalyticsProvider create(AppModule module, Provider<AnalyticsReporter> analyticsRepositoryProvider) {
    return new AnalyticsProvider(module, analyticsRepositoryProvider);
  }

  @Override
  public AnalyticsTracker get() {
    return module.provideAnalyticsTracker(analyticsRepositoryProvider.get());
  }
}
