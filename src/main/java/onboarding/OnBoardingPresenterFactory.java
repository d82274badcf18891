/*
 * Passes the five dependencies and the lang string to the module's createPresenter in the order
 * received and returns its result as is. No state is kept between calls; lang goes through
 * untouched.
 */
package onboarding;

import app.business.AnalyticsTracker;
import app.business.OnBoardingFlow;
import app.business.SubscriptionInteractor;
import app.drawer.DrawerController;
import app.screen.ScreenController;
import host.mate.vpn.ui.presentation.onboarding.OnBoardingPresenter;

/**
 * Builds the onboarding presenter; a new one on every call.
 */
public final class OnBoardingPresenterFactory {
  private OnBoardingPresenterFactory() {
  }

  public static OnBoardingPresenter create(OnBoardingModule module, OnBoardingFlow interactor, SubscriptionInteractor subscriptionInteractor, AnalyticsTracker analyticsInteractor, ScreenController serviceHelper, DrawerController router, String lang) {
    return module.createPresenter(interactor, subscriptionInteractor, analyticsInteractor, serviceHelper, router, lang);
  }
}
