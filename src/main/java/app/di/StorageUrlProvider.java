/*
 * Derives a storage URL String from a Context by calling AppModule.provideStorageUrl. The Context
 * comes from an injected Provider and is requested on every get().
 */
package app.di;

import android.content.Context;
import javax.inject.Provider;

/**
 * Supplies the storage bucket URL.
 */
public final class StorageUrlProvider implements Provider<String> {
  private final AppModule module;
  private final Provider<Context> contextProvider;

  private StorageUrlProvider(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static StorageUrlProvider create(AppModule module, Provider<Context> contextProvider) {
    return new StorageUrlProvider(module, contextProvider);
  }

  @Override
  public String get() {
    // A failing context provider throws before the module is reached.
    return module.provideStorageUrl(contextProvider.get());
  }
}
