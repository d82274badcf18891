/*
 * Produces a ScreenController by calling AppModule.provideServiceHelper with a Context drawn from
 * the injected provider. The module method's name differs from the produced type, so trace it by
 * provideServiceHelper.
 */
package app.di;

import android.content.Context;
import app.screen.ScreenController;
import javax.inject.Provider;

/**
 * Supplies the ScreenController that starts and stops the VPN services.
 */
public final class ScreenControllerProvider implements Provider<ScreenController> {
  private final AppModule module;
  private final Provider<Context> contextProvider;

  private ScreenControllerProvider(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static ScreenControllerProvider create(AppModule module, Provider<Context> contextProvider) {
    return new ScreenControllerProvider(module, contextProvider);
  }

  @Override
  public ScreenController get() {
    // The Context is fetched anew on each get(), and the module builds from that value.
    return module.provideServiceHelper(contextProvider.get());
  }
}
