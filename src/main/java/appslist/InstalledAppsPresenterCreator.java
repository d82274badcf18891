/*
 * The whitelist interactor, flow manager and drawer controller are passed to the given factory,
 * and the presenter it builds is returned.
 */
package appslist;

import app.business.AppsWhitelistInteractor;
import app.business.BusinessFlowManager;
import app.drawer.DrawerController;
import host.mate.vpn.ui.presentation.apps.InstalledAppsListPresenter;

/**
 * Builds the installed-apps presenter; a new one on every call.
 */
public final class InstalledAppsPresenterCreator {
  /**
   * The constructor is private so the class is used only through its static method.
   */
  private InstalledAppsPresenterCreator() {
  }

  public static InstalledAppsListPresenter create(InstalledAppsPresenterFactory module, AppsWhitelistInteractor interactor, BusinessFlowManager businessInteractor, DrawerController router) {
    return module.createPresenter(interactor, businessInteractor, router);
  }
}
