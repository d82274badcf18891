package app.di;

import android.content.Context;
import javax.inject.Provider;

/**
 * Supplies the application's base Context.
 */
public final class ContextProvider implements Provider<Context> {
  private final AppModule module;

  private ContextProvider(AppModule module) {
    this.module = module;
  }

  public static ContextProvider create(AppModule module) {
    return new ContextProvider(module);
  }

  @Override
  public Context get() {
    return module.provideBaseContext();
  }
}
