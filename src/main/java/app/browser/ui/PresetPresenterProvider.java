package app.browser.ui;

import host.mate.vpn.ui.presentation.browser.PresetPresenter;

import preconditions.ProviderHelper;

import app.business.AnalyticsTracker;
import app.business.BusinessFlowManager;
import app.drawer.DrawerController;

import inject.Provider;

public final class PresetPresenterProvider implements Provider {
    /**
     * presetId is passed unchanged to createPresetPresenter, and the result is returned through
     * ProviderHelper.checkNotNull.
     */
    public static PresetPresenter provide(BrowserPresenterModule browserPresenterModule, AnalyticsTracker analyticsTracker, BusinessFlowManager businessFlowManager, DrawerController drawerController, String presetId) {
        return ProviderHelper.checkNotNull(browserPresenterModule.createPresetPresenter(analyticsTracker, businessFlowManager, drawerController, presetId));
    }
}
