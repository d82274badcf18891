/*
 * Builds a UserRepository through RepositoryModule.createUserRepository. get() asks the
 * ApiFactory, UserPreferences and ApiPreference providers once each, in that order, and passes the
 * results through provideInstance. provideInstance calls the module and turns a null result into a
 * NullPointerException. The factory stores only the module and the three providers, so every get()
 * resolves them again.
 */
package app.di2;

import api.ApiFactory;
import app.prefs.ApiPreference;
import javax.inject.Provider;
import preferences.UserPreferences;
import dagger.internal.Preconditions;
import user.UserRepository;

/**
 * Supplies a UserRepository from module.createUserRepository using an ApiFactory,
 * UserPreferences and ApiPreference.
 */
public final class UserRepositoryFactory implements Provider<UserRepository> {
  private final RepositoryModule module;

  private final Provider<ApiFactory> apiFactoryProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<ApiPreference> apiPreferenceProvider;

  /**
   * Arguments are kept as given without null checks, so a null provider only fails when get()
   * dereferences it.
   */
  public UserRepositoryFactory(RepositoryModule module, Provider<ApiFactory> apiFactoryProvider,
      Provider<UserPreferences> userPreferencesProvider, Provider<ApiPreference> apiPreferenceProvider) {
    this.module = module;
    this.apiFactoryProvider = apiFactoryProvider;
    this.userPreferencesProvider = userPreferencesProvider;
    this.apiPreferenceProvider = apiPreferenceProvider;
  }

  public static UserRepositoryFactory create(RepositoryModule module,
      Provider<ApiFactory> apiFactoryProvider, Provider<UserPreferences> userPreferencesProvider,
      Provider<ApiPreference> apiPreferenceProvider) {
    return new UserRepositoryFactory(module, apiFactoryProvider, userPreferencesProvider, apiPreferenceProvider);
  }

  /**
   * The parameter types fix the order: ApiFactory, UserPreferences, ApiPreference, as
   * createUserRepository expects.
   */
  public static UserRepository provideInstance(RepositoryModule module, ApiFactory apiFactory,
      UserPreferences userPreferences, ApiPreference apiPreference) {
    return Preconditions.checkNotNullFromProvides(module.createUserRepository(apiFactory, userPreferences, apiPreference));
  }

  @Override
  public UserRepository get() {
    // An exception from an earlier provider skips the later ones, so a failing apiFactoryProvider
    // means no preferences are read.
    return provideInstance(module, apiFactoryProvider.get(), userPreferencesProvider.get(), apiPreferenceProvider.get());
  }
}
