/*
 * Creates a ConnectionPresenter by passing seven values to ConnectionModule.providePresenter, and
 * rejects a null result through Dagger's Preconditions.
 */
package ui.connection;

import host.mate.vpn.ui.presentation.connection.ConnectionPresenter;

import dagger.internal.Preconditions;

import app.business.AnalyticsTracker;
import app.business.BusinessFlowManager;
import app.business.SubscriptionInteractor;
import app.business.TaskFlowInteractor;
import app.business.VpnConnectionInteractor;

import app.drawer.DrawerController;

public final class ConnectionPresenterFactory {
  /**
   * Takes already resolved values rather than providers and passes them unchanged to
   * providePresenter. shareLink goes through as given, null included.
   */
  public static ConnectionPresenter create(ConnectionModule module,
      VpnConnectionInteractor connectionInteractor,
      SubscriptionInteractor subscriptionInteractor,
      BusinessFlowManager businessInteractor,
      TaskFlowInteractor taskFlowInteractor,
      AnalyticsTracker analyticsInteractor,
      DrawerController router,
      String shareLink) {
    // Only the returned presenter is checked for null, and a null result throws
    // NullPointerException. A null module fails on the call itself, before any check runs.
    return Preconditions.checkNotNullFromProvides(
        module.providePresenter(
            connectionInteractor,
            subscriptionInteractor,
            businessInteractor,
            taskFlowInteractor,
            analyticsInteractor,
            router,
            shareLink));
  }
}
