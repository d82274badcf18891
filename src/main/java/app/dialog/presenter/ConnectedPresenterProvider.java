package app.dialog.presenter;

import host.mate.vpn.ui.presentation.dialog.connected.ConnectedDialogPresenter;

import app.business.AnalyticsTracker;
import app.business.BusinessFlowManager;
import app.drawer.DrawerController;
import dagger.internal.Preconditions;

public final class ConnectedPresenterProvider {

  public static ConnectedDialogPresenter providePresenter(
      DialogPresenterFactory factory,
      AnalyticsTracker analyticsTracker,
      BusinessFlowManager businessFlowManager,
      DrawerController drawerController) {
    // Passes the tracker, flow manager and drawer controller straight to the factory, then returns
    // whatever Preconditions.checkNotNullFromProvides yields.
    return Preconditions.checkNotNullFromProvides(
        factory.createConnectedPresenter(analyticsTracker, businessFlowManager, drawerController));
  }
}
