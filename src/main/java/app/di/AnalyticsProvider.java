package app.di;

import app.business.AnalyticsTracker;
import app.vpn.events.VpnEventListener;
import javax.inject.Provider;

/**
 * Supplies the AnalyticsTracker.
 */
public final class AnalyticsProvider implements Provider<AnalyticsTracker> {
  private final AppModule module;
  private final Provider<VpnEventListener> analyticsRepositoryProvider;

  private AnalyticsProvider(AppModule module, Provider<VpnEventListener> analyticsRepositoryProvider) {
    this.module = module;
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
  }

  public static AnalyticsProvider create(AppModule module, Provider<VpnEventListener> analyticsRepositoryProvider) {
    return new AnalyticsProvider(module, analyticsRepositoryProvider);
  }

  @Override
  public AnalyticsTracker get() {
    return module.provideAnalyticsTracker(analyticsRepositoryProvider.get());
  }
}
