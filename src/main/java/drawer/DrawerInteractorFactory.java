/*
 * Provider that builds the drawer's ClipboardInteractor through DrawerModule.provideInteractor.
 * create stores the module and three providers. Each get() resolves the user repository, the
 * clipboard repository and the scheduler provider, in that order, passes them to the module, and
 * keeps nothing between calls.
 */
package drawer;

import app.business.ClipboardInteractor;
import app.clipboard.ClipboardRepositoryContract;
import app.scheduler.SchedulerProvider;
import javax.inject.Provider;
import user.UserRepository;

/**
 * Supplies the drawer's clipboard interactor.
 */
public final class DrawerInteractorFactory implements Provider<ClipboardInteractor> {
  private final DrawerModule module;
  private final Provider<UserRepository> userRepositoryProvider;
  private final Provider<ClipboardRepositoryContract> clipBoardRepositoryProvider;
  private final Provider<SchedulerProvider> schedulerProviderProvider;

  /**
   * Private, so create is the only way to build the factory.
   */
  private DrawerInteractorFactory(DrawerModule module, Provider<UserRepository> userRepositoryProvider, Provider<ClipboardRepositoryContract> clipBoardRepositoryProvider, Provider<SchedulerProvider> schedulerProviderProvider) {
    this.module = module;
    this.userRepositoryProvider = userRepositoryProvider;
    this.clipBoardRepositoryProvider = clipBoardRepositoryProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
  }

  public static DrawerInteractorFactory create(DrawerModule module, Provider<UserRepository> userRepositoryProvider, Provider<ClipboardRepositoryContract> clipBoardRepositoryProvider, Provider<SchedulerProvider> schedulerProviderProvider) {
    return new DrawerInteractorFactory(module, userRepositoryProvider, clipBoardRepositoryProvider, schedulerProviderProvider);
  }

  @Override
  public ClipboardInteractor get() {
    // The module's result is returned as is; no null check runs here.
    return module.provideInteractor(userRepositoryProvider.get(), clipBoardRepositoryProvider.get(), schedulerProviderProvider.get());
  }
}
