package app.di;

import app.drawer.DrawerController;
import javax.inject.Provider;

/**
 * Supplies the router of the LazyHolder's Cicerone.
 */
public final class DrawerControllerProvider implements Provider<DrawerController> {
  private final LazyHolder module;

  private DrawerControllerProvider(LazyHolder module) {
    this.module = module;
  }

  public static DrawerControllerProvider create(LazyHolder module) {
    return new DrawerControllerProvider(module);
  }

  @Override
  public DrawerController get() {
    return module.resolveRouter();
  }
}
