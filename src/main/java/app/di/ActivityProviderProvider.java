package app.di;

import android.app.Application;
import app.screen.ActivityProvider;
import javax.inject.Provider;

/**
 * Supplies the Application as the ActivityProvider.
 */
public final class ActivityProviderProvider implements Provider<ActivityProvider> {
  private final AppModule module;
  private final Provider<Application> applicationProvider;

  private ActivityProviderProvider(AppModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  public static ActivityProviderProvider create(AppModule module, Provider<Application> applicationProvider) {
    return new ActivityProviderProvider(module, applicationProvider);
  }

  @Override
  public ActivityProvider get() {
    return module.provideActivityProvider(applicationProvider.get());
  }
}
