/*
 * Adapts RepositoryModule.createRemoteConfigRepository to a javax.inject Provider of
 * RemoteConfigSource. get() gathers a Context, a FirebaseRemoteConfig, an ApiPreference and an
 * Environment from four providers. It forwards them with the module to the static provideInstance,
 * which calls the module and throws rather than return null. Nothing produced is kept, so each
 * call goes back to the module.
 */
package app.di2;

import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.prefs.ApiPreference;
import app.remoteconfig.RemoteConfigSource;
import attribution2.Environment;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class RemoteConfigFactory implements Provider<RemoteConfigSource> {
  private final RepositoryModule module;

  private final Provider<Context> contextProvider;

  private final Provider<FirebaseRemoteConfig> remoteConfigProvider;

  private final Provider<ApiPreference> apiPreferenceProvider;

  private final Provider<Environment> environmentProvider;

  public RemoteConfigFactory(RepositoryModule module, Provider<Context> contextProvider,
      Provider<FirebaseRemoteConfig> remoteConfigProvider,
      Provider<ApiPreference> apiPreferenceProvider, Provider<Environment> environmentProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.remoteConfigProvider = remoteConfigProvider;
    this.apiPreferenceProvider = apiPreferenceProvider;
    this.environmentProvider = environmentProvider;
  }

  public static RemoteConfigFactory create(RepositoryModule module,
      Provider<Context> contextProvider, Provider<FirebaseRemoteConfig> remoteConfigProvider,
      Provider<ApiPreference> apiPreferenceProvider, Provider<Environment> environmentProvider) {
    return new RemoteConfigFactory(module, contextProvider, remoteConfigProvider, apiPreferenceProvider, environmentProvider);
  }

  /**
   * Builds directly from a FirebaseRemoteConfig, ApiPreference and Environment already in hand, for callers that
   * have no providers.
   */
  public static RemoteConfigSource provideInstance(RepositoryModule module, Context context,
      FirebaseRemoteConfig remoteConfig, ApiPreference apiPreference,
      Environment environment) {
    // The argument order is Context, FirebaseRemoteConfig, ApiPreference, Environment, and all
    // four types differ, so a misordered call here would not compile.
    return Preconditions.checkNotNullFromProvides(module.createRemoteConfigRepository(context, remoteConfig, apiPreference, environment));
  }

  @Override
  public RemoteConfigSource get() {
    // The four providers are asked left to right, and if one throws, the later ones are not called
    // and the module is not reached.
    return provideInstance(module, contextProvider.get(), remoteConfigProvider.get(), apiPreferenceProvider.get(), environmentProvider.get());
  }
}
