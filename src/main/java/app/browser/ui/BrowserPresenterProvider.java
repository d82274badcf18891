package app.browser.ui;

import host.mate.vpn.ui.presentation.browser.BrowserPresenter;

import preconditions.ProviderHelper;

import app.business.AnalyticsTracker;
import app.business.BrowserPresetsProvider;
import app.business.BusinessFlowManager;
import app.drawer.DrawerController;

import inject.Provider;

/**
 * Holds no state. provide hands all four dependencies straight to createBrowserPresenter and
 * returns the result through ProviderHelper.checkNotNull.
 */
public final class BrowserPresenterProvider implements Provider {
    public static BrowserPresenter provide(BrowserPresenterModule browserPresenterModule, BrowserPresetsProvider browserPresetsProvider, AnalyticsTracker analyticsTracker, BusinessFlowManager businessFlowManager, DrawerController drawerController) {
        return ProviderHelper.checkNotNull(browserPresenterModule.createBrowserPresenter(browserPresetsProvider, analyticsTracker, businessFlowManager, drawerController));
    }
}
