/*
 * Hands out the Lifecycle returned by AppModule.provideLifecycle. get() delegates on every call
 * and adds no caching, so any sharing depends on the module.
 */
package app.di;

import androidx.lifecycle.Lifecycle;
import javax.inject.Provider;

/**
 * Supplies the process lifecycle.
 */
public final class LifecycleProvider implements Provider<Lifecycle> {
  private final AppModule module;

  private LifecycleProvider(AppModule module) {
    this.module = module;
  }

  public static LifecycleProvider create(AppModule module) {
    return new LifecycleProvider(module);
  }

  @Override
  public Lifecycle get() {
    return module.provideLifecycle();
  }
}
