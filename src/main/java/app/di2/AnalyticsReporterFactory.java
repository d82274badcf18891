/*
 * Adapts module.createAnalyticsRepository to a Provider. get() pulls a Context, Lifecycle, version
 * name and ServerPreference from the four held providers and passes them with the module to
 * provideInstance, which calls the module and rejects a null result. create and the constructor
 * only store the providers, so nothing is resolved until get() runs, and each call resolves every
 * dependency again.
 */
package app.di2;

import android.content.Context;

import androidx.lifecycle.Lifecycle;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import app.prefs.ServerPreference;
import app.vpn.events.AnalyticsReporter;

/**
 * Supplies an AnalyticsReporter built by module.createAnalyticsRepository. It holds no instance, so
 * every get() builds a new one.
 */
public final class AnalyticsReporterFactory implements Provider<AnalyticsReporter> {
  private final RepositoryModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Lifecycle> lifecycleProvider;

  private final Provider<String> versionNameProvider;

  private final Provider<ServerPreference> serverPreferenceProvider;

  public AnalyticsReporterFactory(RepositoryModule module, Provider<Context> contextProvider,
      Provider<Lifecycle> lifecycleProvider, Provider<String> versionNameProvider,
      Provider<ServerPreference> serverPreferenceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.lifecycleProvider = lifecycleProvider;
    this.versionNameProvider = versionNameProvider;
    this.serverPreferenceProvider = serverPreferenceProvider;
  }

  public static AnalyticsReporterFactory create(RepositoryModule module,
      Provider<Context> contextProvider, Provider<Lifecycle> lifecycleProvider,
      Provider<String> versionNameProvider, Provider<ServerPreference> serverPreferenceProvider) {
    return new AnalyticsReporterFactory(module, contextProvider, lifecycleProvider, versionNameProvider,
        serverPreferenceProvider);
  }

  /**
   * Parameter order must match createAnalyticsRepository. versionName is a plain String, so a swapped
   * String argument would still compile.
   */
  public static AnalyticsReporter provideInstance(RepositoryModule module, Context context,
      Lifecycle lifecycle, String versionName, ServerPreference serverPreference) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null, so
    // get() never hands out null.
    return Preconditions.checkNotNullFromProvides(module.createAnalyticsRepository(context, lifecycle, versionName, serverPreference));
  }

  @Override
  public AnalyticsReporter get() {
    // Dependencies are fetched in the order provideInstance declares them, and every provider's
    // get() runs on each call, so how long an instance is reused depends on those providers.
    return provideInstance(module, contextProvider.get(), lifecycleProvider.get(), versionNameProvider.get(), serverPreferenceProvider.get());
  }
}
