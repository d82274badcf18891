package app.dialog.presenter;

import host.mate.vpn.ui.presentation.dialog.billing_retry.BillingRetryDialogPresenter;

import app.business.AnalyticsTracker;
import dagger.internal.Preconditions;

public final class BillingRetryPresenterProvider {

  public static BillingRetryDialogPresenter providePresenter(
      DialogPresenterFactory factory, AnalyticsTracker analyticsTracker) {
    // Static, so callers need no instance; the factory result goes through Preconditions.checkNotNullFromProvides
    // before it is returned.
    return Preconditions.checkNotNullFromProvides(factory.createBillingRetryPresenter(analyticsTracker));
  }
}
