package app.dialog.presenter;

import host.mate.vpn.ui.presentation.dialog.restore_purchase.RestorePurchaseDialogPresenter;

import app.business.SubscriptionInteractor;
import dagger.internal.Preconditions;

public final class RestorePurchasePresenterProvider {

  public static RestorePurchaseDialogPresenter providePresenter(
      DialogPresenterFactory factory, SubscriptionInteractor interactor) {
    // Only the subscription interactor is needed here; the factory builds the presenter and
    // Preconditions.checkNotNullFromProvides returns it.
    return Preconditions.checkNotNullFromProvides(factory.createRestorePurchasePresenter(interactor));
  }
}
