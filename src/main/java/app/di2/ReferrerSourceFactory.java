package app.di2;

import android.content.Context;

import app.referrer.ReferrerSource;
import javax.inject.Provider;
import preferences.UserPreferences;
import dagger.internal.Preconditions;

/**
 * Supplies a ReferrerSource from module.createReferrerSource using a Context and
 * UserPreferences. Every get() builds a new one.
 */
public final class ReferrerSourceFactory implements Provider<ReferrerSource> {
  private final RepositoryModule module;

  private final Provider<Context> contextProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  public ReferrerSourceFactory(RepositoryModule module, Provider<Context> contextProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  public static ReferrerSourceFactory create(RepositoryModule module, Provider<Context> contextProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    return new ReferrerSourceFactory(module, contextProvider, userPreferencesProvider);
  }

  public static ReferrerSource provideInstance(RepositoryModule module, Context context,
      UserPreferences settings) {
    return Preconditions.checkNotNullFromProvides(module.createReferrerSource(context, settings));
  }

  @Override
  public ReferrerSource get() {
    // contextProvider is asked before userPreferencesProvider. If it throws, the user preferences are never read.
    return provideInstance(module, contextProvider.get(), userPreferencesProvider.get());
  }
}
