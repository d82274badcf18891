/*
 * Wraps AppModule.provideBuildType as a Provider<Environment>. The module is fixed at creation
 * through create(), and every get() asks the module again without caching.
 */
package app.di;

import attribution2.Environment;
import javax.inject.Provider;

/**
 * Supplies the build environment.
 */
public final class EnvironmentProvider implements Provider<Environment> {
  private final AppModule module;

  private EnvironmentProvider(AppModule module) {
    this.module = module;
  }

  public static EnvironmentProvider create(AppModule module) {
    return new EnvironmentProvider(module);
  }

  @Override
  public Environment get() {
    return module.provideBuildType();
  }
}
