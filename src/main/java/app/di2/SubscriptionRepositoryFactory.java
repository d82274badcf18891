package app.di2;

import api.ApiFactory;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import subscription.SubscriptionRepository;

/**
 * Supplies a SubscriptionRepository from module.createSubscriptionRepository, built from one
 * ApiFactory.
 */
public final class SubscriptionRepositoryFactory implements Provider<SubscriptionRepository> {
  private final RepositoryModule module;

  private final Provider<ApiFactory> userProvider;

  public SubscriptionRepositoryFactory(RepositoryModule module, Provider<ApiFactory> userProvider) {
    this.module = module;
    this.userProvider = userProvider;
  }

  public static SubscriptionRepositoryFactory create(RepositoryModule module,
      Provider<ApiFactory> userProvider) {
    return new SubscriptionRepositoryFactory(module, userProvider);
  }

  public static SubscriptionRepository provideInstance(RepositoryModule module,
      ApiFactory user) {
    return Preconditions.checkNotNullFromProvides(module.createSubscriptionRepository(user));
  }

  @Override
  public SubscriptionRepository get() {
    // Each call fetches the ApiFactory again and builds a new repository.
    return provideInstance(module, userProvider.get());
  }
}
