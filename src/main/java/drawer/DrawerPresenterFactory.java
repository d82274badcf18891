package drawer;

import app.business.AnalyticsTracker;
import app.business.ClipboardInteractor;
import app.business.SubscriptionInteractor;
import app.drawer.DrawerController;
import attribution2.Environment;
import host.mate.vpn.ui.presentation.drawer.DrawerPresenter;

/**
 * Builds the drawer presenter; a new one on every call. The component hands the invite link, the
 * environment and the app version in that order.
 */
public final class DrawerPresenterFactory {
  private DrawerPresenterFactory() {
  }

  public static DrawerPresenter create(DrawerModule module, ClipboardInteractor interactor,
      SubscriptionInteractor subscriptionInteractor, AnalyticsTracker analyticsInteractor,
      DrawerController router, String inviteLink, Environment env, String appVersion) {
    return module.provideDrawerPresenter(interactor, subscriptionInteractor, analyticsInteractor,
        router, appVersion, env, inviteLink);
  }
}
