/*
 * Adapts RepositoryModule.createAppsFlyerRepository to the javax.inject Provider interface, so a
 * ConversionSource can be requested on demand. get() pulls a Context, an AppsFlyerLib and an
 * Environment from their providers and hands them, with the stored module, to the static
 * provideInstance. provideInstance calls the module and rejects a null result. The factory keeps
 * no instance of its own, so every get() reaches the module again.
 */
package app.di2;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;

import attribution.ConversionSource;
import attribution2.Environment;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class AppsFlyerServiceFactory implements Provider<ConversionSource> {
  private final RepositoryModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AppsFlyerLib> appsFlyerLibProvider;

  private final Provider<Environment> environmentProvider;

  public AppsFlyerServiceFactory(RepositoryModule module, Provider<Context> contextProvider,
      Provider<AppsFlyerLib> appsFlyerLibProvider, Provider<Environment> environmentProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.appsFlyerLibProvider = appsFlyerLibProvider;
    this.environmentProvider = environmentProvider;
  }

  public static AppsFlyerServiceFactory create(RepositoryModule module,
      Provider<Context> contextProvider, Provider<AppsFlyerLib> appsFlyerLibProvider,
      Provider<Environment> environmentProvider) {
    return new AppsFlyerServiceFactory(module, contextProvider, appsFlyerLibProvider, environmentProvider);
  }

  /**
   * Lets a caller that already holds the Context, AppsFlyerLib and Environment build the source
   * without going through providers.
   */
  public static ConversionSource provideInstance(RepositoryModule module, Context context,
      AppsFlyerLib appsFlyerLib, Environment environment) {
    return Preconditions.checkNotNullFromProvides(module.createAppsFlyerRepository(context, appsFlyerLib, environment));
  }

  @Override
  public ConversionSource get() {
    // Java evaluates the three provider calls left to right, so if contextProvider throws, the
    // other two providers are never asked.
    return provideInstance(module, contextProvider.get(), appsFlyerLibProvider.get(), environmentProvider.get());
  }
}
