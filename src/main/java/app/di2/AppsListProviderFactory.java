/*
 * Wraps RepositoryModule.createInstalledAppsRepository in a javax.inject Provider, so an
 * AppsListProvider can be obtained on demand from a Context supplier.
 */
package app.di2;

import android.content.Context;

import app.apps.AppsListProvider;
import javax.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Supplies an AppsListProvider from module.createInstalledAppsRepository. Each get() builds a new
 * one from the Context the provider returns.
 */
public final class AppsListProviderFactory implements Provider<AppsListProvider> {
  private final RepositoryModule module;

  private final Provider<Context> contextProvider;

  /**
   * Neither argument is null-checked here, so a null module or contextProvider only fails on the
   * first get().
   */
  public AppsListProviderFactory(RepositoryModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static AppsListProviderFactory create(RepositoryModule module,
      Provider<Context> contextProvider) {
    return new AppsListProviderFactory(module, contextProvider);
  }

  public static AppsListProvider provideInstance(RepositoryModule module, Context context) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so
    // callers of get() never receive null.
    return Preconditions.checkNotNullFromProvides(module.createInstalledAppsRepository(context));
  }

  @Override
  public AppsListProvider get() {
    return provideInstance(module, contextProvider.get());
  }
}
