package app.di;

import app.router.NavigatorHolder;
import javax.inject.Provider;

/**
 * Supplies the NavigatorHolder of the LazyHolder's Cicerone.
 */
public final class NavigatorHolderProvider implements Provider<NavigatorHolder> {
  private final LazyHolder module;

  private NavigatorHolderProvider(LazyHolder module) {
    this.module = module;
  }

  public static NavigatorHolderProvider create(LazyHolder module) {
    return new NavigatorHolderProvider(module);
  }

  @Override
  public NavigatorHolder get() {
    return module.resolveLazy();
  }
}
