package app.dialog.presenter;

import host.mate.vpn.ui.presentation.dialog.vpn_time.VpnConnectionTimeEarnedPresenter;

import app.inject.Provider;
import app.provision.ProviderHelper;

public final class VpnTimePresenterProvider implements Provider {

  public static VpnConnectionTimeEarnedPresenter providePresenter(
      DialogPresenterFactory factory
  ) {
    // Takes no collaborators; the factory alone builds this presenter before
    // ProviderHelper.provide.
    return ProviderHelper.provide(factory.createVpnConnectionTimeEarnedPresenter());
  }
}
