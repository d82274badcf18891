package app.di;

import android.app.Application;
import javax.inject.Provider;

/**
 * Supplies the Application.
 */
public final class ApplicationProvider implements Provider<Application> {
  private final AppModule module;

  private ApplicationProvider(AppModule module) {
    this.module = module;
  }

  public static ApplicationProvider create(AppModule module) {
    return new ApplicationProvider(module);
  }

  @Override
  public Application get() {
    return module.provideApplication();
  }
}
