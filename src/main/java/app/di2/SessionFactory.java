/*
 * Provides a BillingDataSource from RepositoryModule.createBillingRepository, which takes a
 * Lifecycle, a Context and an ActivityProvider. get() resolves the three providers in that order
 * and passes the results with the module to provideInstance. There, a null result from the module
 * becomes a NullPointerException.
 */
package app.di2;

import android.content.Context;

import androidx.lifecycle.Lifecycle;

import app.screen.ActivityProvider;
import billing.BillingDataSource;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class SessionFactory implements Provider<BillingDataSource> {
  private final RepositoryModule module;

  /**
   * Supplies the Lifecycle that provideInstance passes first to createBillingRepository.
   */
  private final Provider<Lifecycle> lifecycleOwnerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<ActivityProvider> storeProvider;

  public SessionFactory(RepositoryModule module, Provider<Lifecycle> lifecycleOwnerProvider,
      Provider<Context> contextProvider, Provider<ActivityProvider> storeProvider) {
    this.module = module;
    this.lifecycleOwnerProvider = lifecycleOwnerProvider;
    this.contextProvider = contextProvider;
    this.storeProvider = storeProvider;
  }

  public static SessionFactory create(RepositoryModule module,
      Provider<Lifecycle> lifecycleOwnerProvider, Provider<Context> contextProvider,
      Provider<ActivityProvider> storeProvider) {
    return new SessionFactory(module, lifecycleOwnerProvider, contextProvider, storeProvider);
  }

  public static BillingDataSource provideInstance(RepositoryModule module,
      Lifecycle lifecycleOwner, Context context, ActivityProvider store) {
    return Preconditions.checkNotNullFromProvides(module.createBillingRepository(lifecycleOwner, context, store));
  }

  @Override
  public BillingDataSource get() {
    // Each call fetches fresh values from all three providers, since the factory caches nothing,
    // and an exception from an earlier provider skips the later ones.
    return provideInstance(module, lifecycleOwnerProvider.get(), contextProvider.get(), storeProvider.get());
  }
}
