/*
 * Lets a NavigatorHolder be injected by delegating get() to CiceroneHolder.resolveNavigatorHolder.
 * It pairs with DrawerControllerProvider, which asks the same kind of holder for the router.
 */
package app.di;

import app.router.NavigatorHolder;
import javax.inject.Provider;

/**
 * Supplies the NavigatorHolder of the CiceroneHolder's Cicerone.
 */
public final class NavigatorHolderProvider implements Provider<NavigatorHolder> {
  private final CiceroneHolder module;

  private NavigatorHolderProvider(CiceroneHolder module) {
    this.module = module;
  }

  public static NavigatorHolderProvider create(CiceroneHolder module) {
    return new NavigatorHolderProvider(module);
  }

  @Override
  public NavigatorHolder get() {
    return module.resolveNavigatorHolder();
  }
}
