/*
 * Forwards the servers screen dependencies to ServersModule.providePresenter and holds no state.
 * It is a static-only holder, so nothing here caches the presenter.
 */
package app.servers;

import app.business.AnalyticsTracker;
import app.business.BusinessFlowManager;
import app.business.ServerListFlow;
import app.business.SubscriptionInteractor;
import app.drawer.DrawerController;
import host.mate.vpn.ui.presentation.servers.ServersPresenter;

/**
 * Builds the servers presenter; a new one on every call.
 */
public final class ServersPresenterFactory {
  /**
   * Private, so the class is never instantiated and create is the only entry.
   */
  private ServersPresenterFactory() {
  }

  public static ServersPresenter create(ServersModule module, ServerListFlow interactor, SubscriptionInteractor subscriptionInteractor, BusinessFlowManager businessInteractor, AnalyticsTracker analyticsInteractor, DrawerController router) {
    return module.providePresenter(interactor, subscriptionInteractor, businessInteractor, analyticsInteractor, router);
  }
}
