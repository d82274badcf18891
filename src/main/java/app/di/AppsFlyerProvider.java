package app.di;

import com.appsflyer.AppsFlyerLib;
import javax.inject.Provider;

/**
 * Supplies the AppsFlyer library instance.
 */
public final class AppsFlyerProvider implements Provider<AppsFlyerLib> {
  private final AppModule module;

  private AppsFlyerProvider(AppModule module) {
    this.module = module;
  }

  public static AppsFlyerProvider create(AppModule module) {
    return new AppsFlyerProvider(module);
  }

  @Override
  public AppsFlyerLib get() {
    return module.provideAppsFlyer();
  }
}
