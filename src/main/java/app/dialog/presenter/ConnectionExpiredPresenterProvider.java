/*
 * Builds the connection-expired dialog presenter. The static method passes its five collaborators
 * unchanged to the factory and returns the result after Preconditions.checkNotNullFromProvides.
 */
package app.dialog.presenter;

import host.mate.vpn.ui.presentation.dialog.connection_expired.ConnectionExpiredDialogPresenter;

import app.business.AnalyticsTracker;
import app.business.BusinessFlowManager;
import app.business.VpnConnectionInteractor;
import app.drawer.DrawerController;
import dagger.internal.Preconditions;
import app.screen.ScreenController;

public final class ConnectionExpiredPresenterProvider {

  public static ConnectionExpiredDialogPresenter providePresenter(
      DialogPresenterFactory factory,
      AnalyticsTracker analyticsTracker,
      VpnConnectionInteractor interactor,
      BusinessFlowManager businessFlowManager,
      ScreenController screenController,
      DrawerController drawerController) {
    // The factory takes the tracker, interactor, flow manager, screen controller and drawer
    // controller in this order.
    return Preconditions.checkNotNullFromProvides(
        factory.createConnectionExpiredPresenter(
            analyticsTracker, interactor, businessFlowManager, screenController, drawerController));
  }
}
