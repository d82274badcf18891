package app.dialog.presenter;

import host.mate.vpn.ui.presentation.dialog.churn.ChurnGiftDialogPresenter;

import app.business.AnalyticsTracker;
import app.business.SubscriptionInteractor;
import dagger.internal.Preconditions;

public final class ChurnGiftPresenterProvider {

  public static ChurnGiftDialogPresenter providePresenter(
      DialogPresenterFactory factory,
      AnalyticsTracker analyticsTracker,
      SubscriptionInteractor interactor) {
    // The tracker and interactor go to the factory unchanged, and Preconditions.checkNotNullFromProvides hands
    // back the result.
    return Preconditions.checkNotNullFromProvides(factory.createChurnGiftPresenter(analyticsTracker, interactor));
  }
}
