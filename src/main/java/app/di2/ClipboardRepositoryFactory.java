/*
 * Adapts module.createClipboardRepository to a Provider: get() fetches a Context from
 * contextProvider and hands it with the module to provideInstance, which calls the module and
 * rejects a null return.
 */
package app.di2;

import android.content.Context;

import app.clipboard.ClipboardRepositoryContract;
import javax.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Supplies a ClipboardRepositoryContract from module.createClipboardRepository, building a new one on
 * every get().
 */
public final class ClipboardRepositoryFactory implements Provider<ClipboardRepositoryContract> {
  private final RepositoryModule module;

  private final Provider<Context> contextProvider;

  public ClipboardRepositoryFactory(RepositoryModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static ClipboardRepositoryFactory create(RepositoryModule module,
      Provider<Context> contextProvider) {
    return new ClipboardRepositoryFactory(module, contextProvider);
  }

  public static ClipboardRepositoryContract provideInstance(RepositoryModule module, Context context) {
    // A null from the module becomes a NullPointerException here rather than a null result.
    return Preconditions.checkNotNullFromProvides(module.createClipboardRepository(context));
  }

  @Override
  public ClipboardRepositoryContract get() {
    return provideInstance(module, contextProvider.get());
  }
}
