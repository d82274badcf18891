package app.di2;

import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.prefs.ApiPreference;
import app.remoteconfig.RemoteConfigSource;
import attribution2.Environment;
import javax.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Supplies a RemoteConfigSource from module.createRemoteConfigRepository. get() builds a new
 * source each time instead of caching one.
 */
public final class RemoteConfigFactory implements Provider<RemoteConfigSource> {
  private final RepositoryModule module;

  private final Provider<Context> contextProvider;

  private final Provider<FirebaseRemoteConfig> remoteConfigProvider;

  private final Provider<ApiPreference> defaultsProvider;

  private final Provider<Environment> trackerProvider;

  public RemoteConfigFactory(RepositoryModule module, Provider<Context> contextProvider,
      Provider<FirebaseRemoteConfig> remoteConfigProvider,
      Provider<ApiPreference> defaultsProvider, Provider<Environment> trackerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.remoteConfigProvider = remoteConfigProvider;
    this.defaultsProvider = defaultsProvider;
    this.trackerProvider = trackerProvider;
  }

  public static RemoteConfigFactory create(RepositoryModule module,
      Provider<Context> contextProvider, Provider<FirebaseRemoteConfig> remoteConfigProvider,
      Provider<ApiPreference> defaultsProvider, Provider<Environment> trackerProvider) {
    return new RemoteConfigFactory(module, contextProvider, remoteConfigProvider, defaultsProvider, trackerProvider);
  }

  /**
   * Builds directly from a FirebaseRemoteConfig, ApiPreference and Environment already in hand, for callers that
   * have no providers.
   */
  public static RemoteConfigSource provideInstance(RepositoryModule module, Context context,
      FirebaseRemoteConfig remoteConfig, ApiPreference defaults,
      Environment tracker) {
    return Preconditions.checkNotNullFromProvides(module.createRemoteConfigRepository(context, remoteConfig, defaults, tracker));
  }

  @Override
  public RemoteConfigSource get() {
    // Providers are asked in parameter order on each call, so any cost inside them is paid again
    // per get().
    return provideInstance(module, contextProvider.get(), remoteConfigProvider.get(), defaultsProvider.get(), trackerProvider.get());
  }
}
