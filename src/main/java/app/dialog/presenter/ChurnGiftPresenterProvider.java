package app.dialog.presenter;

import host.mate.vpn.ui.presentation.dialog.churn.ChurnGiftDialogPresenter;

import app.business.AnalyticsTracker;
import app.business.SubscriptionInteractor;
import app.inject.Provider;
import app.provision.ProviderHelper;

public final class ChurnGiftPresenterProvider implements Provider {

  public static ChurnGiftDialogPresenter providePresenter(
      DialogPresenterFactory factory,
      AnalyticsTracker analyticsTracker,
      SubscriptionInteractor interactor) {
    // The tracker and interactor go to the factory unchanged, and ProviderHelper.provide hands
    // back the result.
    return ProviderHelper.provide(factory.createChurnGiftPresenter(analyticsTracker, interactor));
  }
}
