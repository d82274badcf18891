/*
 * Static wrapper over PremiumModule.createPresenter; callers supply the module and every presenter
 * argument.
 */
package app.premium;

import app.business.AnalyticsTracker;
import app.business.SubscriptionInteractor;
import app.drawer.DrawerController;
import host.mate.vpn.ui.presentation.premium.UpgradeToPremiumPresenter;

/**
 * Builds the premium presenter; a new one on every call.
 */
public final class PremiumPresenterFactory {
  /**
   * Not instantiable; only the static create is used.
   */
  private PremiumPresenterFactory() {
  }

  /**
   * Arguments pass through unchanged and in the same order to createPresenter.
   */
  public static UpgradeToPremiumPresenter create(PremiumModule module, SubscriptionInteractor interactor, AnalyticsTracker analyticsInteractor, DrawerController router, String lang) {
    return module.createPresenter(interactor, analyticsInteractor, router, lang);
  }
}
