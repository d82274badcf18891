package app.dialog.presenter;

import host.mate.vpn.ui.presentation.dialog.restore_purchase.RestorePurchaseDialogPresenter;

import app.business.SubscriptionInteractor;
import app.inject.Provider;
import app.provision.ProviderHelper;

public final class RestorePurchasePresenterProvider implements Provider {

  public static RestorePurchaseDialogPresenter providePresenter(
      DialogPresenterFactory factory, SubscriptionInteractor interactor) {
    // Only the subscription interactor is needed here; the factory builds the presenter and
    // ProviderHelper.provide returns it.
    return ProviderHelper.provide(factory.createRestorePurchasePresenter(interactor));
  }
}
