package app.dialog.presenter;

import host.mate.vpn.ui.presentation.dialog.vpn_reward.VpnConnectionRewardEarnedPresenter;

import app.business.AnalyticsTracker;
import app.business.BusinessFlowManager;
import dagger.internal.Preconditions;

public final class VpnRewardPresenterProvider {

  public static VpnConnectionRewardEarnedPresenter providePresenter(
      DialogPresenterFactory factory,
      AnalyticsTracker analyticsTracker,
      BusinessFlowManager businessFlowManager) {
    // The tracker and flow manager go to the factory unchanged. The result passes through
    // Preconditions.checkNotNullFromProvides like every other presenter provider.
    return Preconditions.checkNotNullFromProvides(
        factory.createVpnConnectionRewardEarnedPresenter(
            analyticsTracker, businessFlowManager));
  }
}
