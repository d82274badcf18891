/*
 * Provides a WhitelistRepository by passing a WhitelistStorage from its provider to
 * RepositoryModule.createWhitelistRepository.
 */
package app.di2;

import app.whitelist.WhitelistStorage;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import whitelist.WhitelistRepository;

public final class WhitelistRepositoryFactory implements Provider<WhitelistRepository> {
  /**
   * The module whose createWhitelistRepository is called on each get().
   */
  private final RepositoryModule module;

  private final Provider<WhitelistStorage> whitelistStorageProvider;

  public WhitelistRepositoryFactory(RepositoryModule module, Provider<WhitelistStorage> whitelistStorageProvider) {
    this.module = module;
    this.whitelistStorageProvider = whitelistStorageProvider;
  }

  public static WhitelistRepositoryFactory create(RepositoryModule module,
      Provider<WhitelistStorage> whitelistStorageProvider) {
    // Has the same effect as the constructor, and the provider is stored but not called until
    // get().
    return new WhitelistRepositoryFactory(module, whitelistStorageProvider);
  }

  public static WhitelistRepository provideInstance(RepositoryModule module,
      WhitelistStorage whitelistStorage) {
    // A null from createWhitelistRepository is turned into a NullPointerException here rather than
    // handed to the caller.
    return Preconditions.checkNotNullFromProvides(module.createWhitelistRepository(whitelistStorage));
  }

  @Override
  public WhitelistRepository get() {
    // whitelistStorageProvider is asked again on every call, and a new repository is built from its result.
    return provideInstance(module, whitelistStorageProvider.get());
  }
}
