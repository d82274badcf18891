/*
 * Produces an IfConfigSource by passing an ApiFactory and an IfConfigPreference to
 * RepositoryModule.createIfConfigRepository, then checking that the result is not null. The static
 * provideInstance does the work and get() only forwards provider values to it, so callers already
 * holding both inputs can skip the providers.
 */
package app.di2;

import api.ApiFactory;
import app.ifconfig.IfConfigSource;
import app.prefs.IfConfigPreference;
import javax.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Supplies an IfConfigSource from module.createIfConfigRepository. It needs no Context, only an
 * ApiFactory and an IfConfigPreference.
 */
public final class IfConfigSourceFactory implements Provider<IfConfigSource> {
  private final RepositoryModule module;

  private final Provider<ApiFactory> apiFactoryProvider;

  private final Provider<IfConfigPreference> ifConfigPreferenceProvider;

  /**
   * The public constructor does not check its arguments, and create() is an equivalent static
   * entry point.
   */
  public IfConfigSourceFactory(RepositoryModule module, Provider<ApiFactory> apiFactoryProvider,
      Provider<IfConfigPreference> ifConfigPreferenceProvider) {
    this.module = module;
    this.apiFactoryProvider = apiFactoryProvider;
    this.ifConfigPreferenceProvider = ifConfigPreferenceProvider;
  }

  public static IfConfigSourceFactory create(RepositoryModule module,
      Provider<ApiFactory> apiFactoryProvider, Provider<IfConfigPreference> ifConfigPreferenceProvider) {
    return new IfConfigSourceFactory(module, apiFactoryProvider, ifConfigPreferenceProvider);
  }

  public static IfConfigSource provideInstance(RepositoryModule module, ApiFactory apiFactory,
      IfConfigPreference ifConfigPreference) {
    // Preconditions.checkNotNullFromProvides throws NullPointerException if the module method
    // returns null, so get() never hands out null.
    return Preconditions.checkNotNullFromProvides(module.createIfConfigRepository(apiFactory, ifConfigPreference));
  }

  @Override
  public IfConfigSource get() {
    // Both providers are called on every get(), so a new IfConfigSource is built each time.
    return provideInstance(module, apiFactoryProvider.get(), ifConfigPreferenceProvider.get());
  }
}
