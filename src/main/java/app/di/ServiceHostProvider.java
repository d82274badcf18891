package app.di;

import android.app.Application;
import app.screen.ActivityProvider;
import javax.inject.Provider;

/**
 * Supplies the Application as the ActivityProvider.
 */
public final class ServiceHostProvider implements Provider<ActivityProvider> {
  private final AppModule module;
  private final Provider<Application> applicationProvider;

  private ServiceHostProvider(AppModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  public static ServiceHostProvider create(AppModule module, Provider<Application> applicationProvider) {
    return new ServiceHostProvider(module, applicationProvider);
  }

  @Override
  public ActivityProvider get() {
    return module.provideParentActivity(applicationProvider.get());
  }
}
