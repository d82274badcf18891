/*
 * Static entry point that builds a SplashPresenter by delegating to SplashModule.createPresenter,
 * forwarding its five collaborators unchanged while the module adds its stored launch action.
 */
package splash;

import app.business.AppStartupInteractor;
import app.business.BusinessFlowManager;
import app.business.SubscriptionInteractor;
import app.drawer.DrawerController;
import app.screen.ScreenController;
import host.mate.vpn.ui.presentation.splash.SplashPresenter;

/**
 * Builds the splash presenter; a new one on every call.
 */
public final class SplashPresenterFactory {
  /**
   * Private, so the class is only used through create.
   */
  private SplashPresenterFactory() {
  }

  public static SplashPresenter create(SplashModule module, AppStartupInteractor interactor, SubscriptionInteractor subscriptionInteractor, BusinessFlowManager businessInteractor, ScreenController serviceHelper, DrawerController router) {
    return module.createPresenter(interactor, subscriptionInteractor, businessInteractor, serviceHelper, router);
  }
}
