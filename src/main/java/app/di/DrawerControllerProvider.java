/*
 * Adapts CiceroneHolder to javax.inject.Provider so a DrawerController can be injected. Each get()
 * delegates to resolveRouter, and this class keeps no instance of its own.
 */
package app.di;

import app.drawer.DrawerController;
import javax.inject.Provider;

/**
 * Supplies the router of the CiceroneHolder's Cicerone.
 */
public final class DrawerControllerProvider implements Provider<DrawerController> {
  private final CiceroneHolder module;

  private DrawerControllerProvider(CiceroneHolder module) {
    this.module = module;
  }

  public static DrawerControllerProvider create(CiceroneHolder module) {
    return new DrawerControllerProvider(module);
  }

  @Override
  public DrawerController get() {
    return module.resolveRouter();
  }
}
