/*
 * Turns an ApiFactory into a SubscriptionRepository via
 * RepositoryModule.createSubscriptionRepository, with a null result rejected by Dagger's
 * Preconditions. get() fetches the ApiFactory from its provider and hands both to the static
 * provideInstance, which does the actual build.
 */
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

  private final Provider<ApiFactory> apiFactoryProvider;

  public SubscriptionRepositoryFactory(RepositoryModule module, Provider<ApiFactory> apiFactoryProvider) {
    this.module = module;
    this.apiFactoryProvider = apiFactoryProvider;
  }

  public static SubscriptionRepositoryFactory create(RepositoryModule module,
      Provider<ApiFactory> apiFactoryProvider) {
    return new SubscriptionRepositoryFactory(module, apiFactoryProvider);
  }

  public static SubscriptionRepository provideInstance(RepositoryModule module,
      ApiFactory apiFactory) {
    // A null from createSubscriptionRepository makes checkNotNullFromProvides throw
    // NullPointerException instead of returning it.
    return Preconditions.checkNotNullFromProvides(module.createSubscriptionRepository(apiFactory));
  }

  @Override
  public SubscriptionRepository get() {
    // Each call fetches the ApiFactory again and builds a new repository.
    return provideInstance(module, apiFactoryProvider.get());
  }
}
