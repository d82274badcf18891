package app.dialog.presenter;

import host.mate.vpn.ui.presentation.dialog.billing_retry.BillingRetryDialogPresenter;

import app.business.AnalyticsTracker;
import app.inject.Provider;
import app.provision.ProviderHelper;

public final class BillingRetryPresenterProvider implements Provider {

  public static BillingRetryDialogPresenter providePresenter(
      DialogPresenterFactory factory, AnalyticsTracker analyticsTracker) {
    // Static, so callers need no instance; the factory result goes through ProviderHelper.provide
    // before it is returned.
    return ProviderHelper.provide(factory.createBillingRetryPresenter(analyticsTracker));
  }
}
