/*
 * Passes the six given dependencies to the module's createMainPresenter in the order received and
 * returns its result as is. No state is kept between calls, so the caller must hand over every
 * dependency already built.
 */
package injection;

import app.business.AnalyticsTracker;
import app.business.BusinessFlowManager;
import app.business.SubscriptionInteractor;
import app.business.VpnStatusFlow;
import app.drawer.DrawerController;
import app.screen.ScreenController;
import host.mate.vpn.ui.presentation.main.MainPresenter;

/**
 * Builds the main presenter; a new one on every call.
 */
public final class MainPresenterFactory {
  private MainPresenterFactory() {
  }

  public static MainPresenter create(PresenterModule module, VpnStatusFlow interactor, BusinessFlowManager businessInteractor, SubscriptionInteractor subscriptionInteractor, AnalyticsTracker analyticsInteractor, ScreenController serviceHelper, DrawerController router) {
    return module.createMainPresenter(interactor, businessInteractor, subscriptionInteractor, analyticsInteractor, serviceHelper, router);
  }
}
