/*
 * Provides a static step that hands a NavigatorHolder to SplashActivity.
 */
package splash;

import app.router.NavigatorHolder;
import host.mate.vpn.ui.presentation.splash.SplashActivity;

/**
 * Sets the @Inject fields of SplashActivity.
 */
public final class SplashInjector {
  private SplashInjector() {
  }

  public static void injectActivity(SplashActivity instance, NavigatorHolder navigationHolder) {
    // Plain field assignment; nothing is checked.
    instance.navigationHolder = navigationHolder;
  }
}
