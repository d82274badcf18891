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

  private final Provider<ApiFactory> userProvider;

  private final Provider<IfConfigPreference> eventsProvider;

  public IfConfigSourceFactory(RepositoryModule module, Provider<ApiFactory> userProvider,
      Provider<IfConfigPreference> eventsProvider) {
    this.module = module;
    this.userProvider = userProvider;
    this.eventsProvider = eventsProvider;
  }

  public static IfConfigSourceFactory create(RepositoryModule module,
      Provider<ApiFactory> userProvider, Provider<IfConfigPreference> eventsProvider) {
    return new IfConfigSourceFactory(module, userProvider, eventsProvider);
  }

  public static IfConfigSource provideInstance(RepositoryModule module, ApiFactory user,
      IfConfigPreference events) {
    return Preconditions.checkNotNullFromProvides(module.createIfConfigRepository(user, events));
  }

  @Override
  public IfConfigSource get() {
    // Both providers are called on every get(), so a new IfConfigSource is built each time.
    return provideInstance(module, userProvider.get(), eventsProvider.get());
  }
}
