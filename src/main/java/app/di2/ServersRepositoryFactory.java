package app.di2;

import api.ApiFactory;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import app.prefs.ServerPreference;
import servers.ServersRepository;

/**
 * Supplies a ServersRepository from module.createLocationRepository. Nothing is cached here.
 */
public final class ServersRepositoryFactory implements Provider<ServersRepository> {
  private final RepositoryModule module;

  private final Provider<ApiFactory> userProvider;

  private final Provider<ServerPreference> configProvider;

  private final Provider<String> keyProvider;

  public ServersRepositoryFactory(RepositoryModule module, Provider<ApiFactory> userProvider,
      Provider<ServerPreference> configProvider, Provider<String> keyProvider) {
    this.module = module;
    this.userProvider = userProvider;
    this.configProvider = configProvider;
    this.keyProvider = keyProvider;
  }

  public static ServersRepositoryFactory create(RepositoryModule module,
      Provider<ApiFactory> userProvider, Provider<ServerPreference> configProvider,
      Provider<String> keyProvider) {
    return new ServersRepositoryFactory(module, userProvider, configProvider, keyProvider);
  }

  /**
   * The order is ApiFactory, ServerPreference, key, matching createLocationRepository. key is a
   * plain String, so passing another String in its place would still compile.
   */
  public static ServersRepository provideInstance(RepositoryModule module, ApiFactory user,
      ServerPreference config, String key) {
    return Preconditions.checkNotNullFromProvides(module.createLocationRepository(user, config, key));
  }

  @Override
  public ServersRepository get() {
    // Three providers are asked on every get(), left to right.
    return provideInstance(module, userProvider.get(), configProvider.get(), keyProvider.get());
  }
}
