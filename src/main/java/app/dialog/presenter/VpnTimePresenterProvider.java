package app.dialog.presenter;

import host.mate.vpn.ui.presentation.dialog.vpn_time.VpnConnectionTimeEarnedPresenter;

import dagger.internal.Preconditions;

public final class VpnTimePresenterProvider {

  public static VpnConnectionTimeEarnedPresenter providePresenter(
      DialogPresenterFactory factory
  ) {
    // Takes no collaborators; the factory alone builds this presenter before
    // Preconditions.checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(factory.createVpnConnectionTimeEarnedPresenter());
  }
}
