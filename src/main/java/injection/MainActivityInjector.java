/*
 * Hands the NavigatorHolder to an existing MainActivity by writing its field directly, so that
 * field must be accessible from this class.
 */
package injection;

import app.router.NavigatorHolder;
import host.mate.vpn.ui.presentation.main.MainActivity;

/**
 * Sets the @Inject fields of MainActivity.
 */
public final class MainActivityInjector {
  private MainActivityInjector() {
  }

  public static void injectActivity(MainActivity instance, NavigatorHolder navigationHolder) {
    instance.navigationHolder = navigationHolder;
  }
}
