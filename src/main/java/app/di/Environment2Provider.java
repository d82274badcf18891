package app.di;

import attribution2.Environment;
import javax.inject.Provider;

/**
 * Supplies the build environment.
 */
public final class Environment2Provider implements Provider<Environment> {
  private final AppModule module;

  private Environment2Provider(AppModule module) {
    this.module = module;
  }

  public static Environment2Provider create(AppModule module) {
    return new Environment2Provider(module);
  }

  @Override
  public Environment get() {
    return module.provideBuildType();
  }
}
