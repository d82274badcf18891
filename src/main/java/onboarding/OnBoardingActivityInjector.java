/*
 * Hands the NavigatorHolder to an existing OnBoardingActivity by writing its field directly, so
 * that field must be accessible from this class.
 */
package onboarding;

import app.router.NavigatorHolder;
import host.mate.vpn.ui.presentation.onboarding.OnBoardingActivity;

/**
 * Sets the @Inject fields of OnBoardingActivity.
 */
public final class OnBoardingActivityInjector {
  private OnBoardingActivityInjector() {
  }

  public static void injectActivity(OnBoardingActivity instance, NavigatorHolder navigationHolder) {
    instance.navigationHolder = navigationHolder;
  }
}
