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

  private final Provider<ApiFactory> userProvider;

  private final Provider<UserPreferences> trackerProvider;

  private final Provider<ApiPreference> storeProvider;

  public UserRepositoryFactory(RepositoryModule module, Provider<ApiFactory> userProvider,
      Provider<UserPreferences> trackerProvider, Provider<ApiPreference> storeProvider) {
    this.module = module;
    this.userProvider = userProvider;
    this.trackerProvider = trackerProvider;
    this.storeProvider = storeProvider;
  }

  public static UserRepositoryFactory create(RepositoryModule module,
      Provider<ApiFactory> userProvider, Provider<UserPreferences> trackerProvider,
      Provider<ApiPreference> storeProvider) {
    return new UserRepositoryFactory(module, userProvider, trackerProvider, storeProvider);
  }

  /**
   * The parameter types fix the order: ApiFactory, UserPreferences, ApiPreference, as
   * createUserRepository expects.
   */
  public static UserRepository provideInstance(RepositoryModule module, ApiFactory user,
      UserPreferences tracker, ApiPreference store) {
    return Preconditions.checkNotNullFromProvides(module.createUserRepository(user, tracker, store));
  }

  @Override
  public UserRepository get() {
    // All three providers are called on every get(), so each call yields a newly built repository.
    return provideInstance(module, userProvider.get(), trackerProvider.get(), storeProvider.get());
  }
}
