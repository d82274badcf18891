/*
 * Supplies a ServersRepository through RepositoryModule.createLocationRepository, taking an
 * ApiFactory, a ServerPreference and a language String from three providers on each get().
 */
package app.di2;

import api.ApiFactory;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import app.prefs.ServerPreference;
import servers.ServersRepository;

public final class ServersRepositoryFactory implements Provider<ServersRepository> {
  private final RepositoryModule module;

  private final Provider<ApiFactory> apiFactoryProvider;

  private final Provider<ServerPreference> serverPreferenceProvider;

  /**
   * Typed as Provider<String>, so the binding that fills it decides which text becomes lang.
   */
  private final Provider<String> langProvider;

  /**
   * Stores the providers without calling them, so no dependency is resolved until get().
   */
  public ServersRepositoryFactory(RepositoryModule module, Provider<ApiFactory> apiFactoryProvider,
      Provider<ServerPreference> serverPreferenceProvider, Provider<String> langProvider) {
    this.module = module;
    this.apiFactoryProvider = apiFactoryProvider;
    this.serverPreferenceProvider = serverPreferenceProvider;
    this.langProvider = langProvider;
  }

  public static ServersRepositoryFactory create(RepositoryModule module,
      Provider<ApiFactory> apiFactoryProvider, Provider<ServerPreference> serverPreferenceProvider,
      Provider<String> langProvider) {
    return new ServersRepositoryFactory(module, apiFactoryProvider, serverPreferenceProvider, langProvider);
  }

  /**
   * The order is ApiFactory, ServerPreference, lang, matching createLocationRepository. lang is a
   * plain String, so passing another String in its place would still compile.
   */
  public static ServersRepository provideInstance(RepositoryModule module, ApiFactory apiFactory,
      ServerPreference serverPreference, String lang) {
    // A null from the module is rejected by checkNotNullFromProvides with a NullPointerException
    // instead of reaching the caller.
    return Preconditions.checkNotNullFromProvides(module.createLocationRepository(apiFactory, serverPreference, lang));
  }

  @Override
  public ServersRepository get() {
    // Providers are called in parameter order, ApiFactory first, and a failure in one skips the
    // rest.
    return provideInstance(module, apiFactoryProvider.get(), serverPreferenceProvider.get(), langProvider.get());
  }
}
