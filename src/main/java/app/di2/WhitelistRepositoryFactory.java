package app.di2;

import app.whitelist.WhitelistStorage;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import whitelist.WhitelistRepository;

/**
 * Supplies a WhitelistRepository from module.createWhitelistRepository, built over a
 * WhitelistStorage. Nothing is cached.
 */
public final class WhitelistRepositoryFactory implements Provider<WhitelistRepository> {
  private final RepositoryModule module;

  private final Provider<WhitelistStorage> sourceProvider;

  public WhitelistRepositoryFactory(RepositoryModule module, Provider<WhitelistStorage> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  public static WhitelistRepositoryFactory create(RepositoryModule module,
      Provider<WhitelistStorage> sourceProvider) {
    return new WhitelistRepositoryFactory(module, sourceProvider);
  }

  public static WhitelistRepository provideInstance(RepositoryModule module,
      WhitelistStorage source) {
    return Preconditions.checkNotNullFromProvides(module.createWhitelistRepository(source));
  }

  @Override
  public WhitelistRepository get() {
    // sourceProvider is asked again on every call, and a new repository is built from its result.
    return provideInstance(module, sourceProvider.get());
  }
}
