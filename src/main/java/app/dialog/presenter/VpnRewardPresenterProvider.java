package app.dialog.presenter;

import host.mate.vpn.ui.presentation.dialog.vpn_reward.VpnConnectionRewardEarnedPresenter;

import app.business.AnalyticsTracker;
import app.business.BusinessFlowManager;
import app.inject.Provider;
import app.provision.ProviderHelper;

public final class VpnRewardPresenterProvider implements Provider {

  public static VpnConnectionRewardEarnedPresenter providePresenter(
      DialogPresenterFactory factory,
      AnalyticsTracker analyticsTracker,
      BusinessFlowManager businessFlowManager) {
    // The tracker and flow manager go to the factory unchanged. The result passes through
    // ProviderHelper.provide like every other presenter provider.
    return ProviderHelper.provide(
        factory.createVpnConnectionRewardEarnedPresenter(
            analyticsTracker, businessFlowManager));
  }
}
