package app.di;

import attribution2.Environment2;
import javax.inject.Provider;

/**
 * Supplies the build environment.
 */
public final class Environment2Provider implements Provider<Environment2> {
  private final AppModule module;

  private Environment2Provider(AppModule module) {
    this.module = module;
  }

  public static Environment2Provider create(AppModule module) {
    return new Environment2Provider(module);
  }

  @Override
  public Environment2 get() {
    return module.provideBuildType();
  }
}
