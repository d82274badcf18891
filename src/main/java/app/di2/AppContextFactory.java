package app.di2;

import android.content.Context;

import app.clipboard.BackupRepositoryContract;
import javax.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Supplies a BackupRepositoryContract from module.createBackupRepository, building a new one on
 * every get().
 */
public final class AppContextFactory implements Provider<BackupRepositoryContract> {
  private final RepositoryModule module;

  private final Provider<Context> contextProvider;

  /**
   * A null contextProvider is not rejected here; it only fails on the first get().
   */
  public AppContextFactory(RepositoryModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static AppContextFactory create(RepositoryModule module,
      Provider<Context> contextProvider) {
    return new AppContextFactory(module, contextProvider);
  }

  public static BackupRepositoryContract provideInstance(RepositoryModule module, Context context) {
    return Preconditions.checkNotNullFromProvides(module.createBackupRepository(context));
  }

  @Override
  public BackupRepositoryContract get() {
    return provideInstance(module, contextProvider.get());
  }
}
