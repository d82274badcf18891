/*
 * Passes the four given dependencies to the module's createNavigationPresenter in the order
 * received, subscription interactor first and router last, and returns its result as is; no state
 * is kept.
 */
package injection;

import app.business.AnalyticsTracker;
import app.business.BusinessFlowManager;
import app.business.SubscriptionInteractor;
import app.drawer.DrawerController;
import host.mate.vpn.ui.presentation.main.NavigationPresenter;

/**
 * Builds the navigation presenter; a new one on every call.
 */
public final class NavigationPresenterFactory {
  private NavigationPresenterFactory() {
  }

  public static NavigationPresenter create(PresenterModule module, SubscriptionInteractor subscriptionInteractor, BusinessFlowManager businessInteractor, AnalyticsTracker analyticsInteractor, DrawerController router) {
    return module.createNavigationPresenter(subscriptionInteractor, businessInteractor, analyticsInteractor, router);
  }
}
