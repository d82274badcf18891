package app.browser.ui;

import host.mate.vpn.ui.presentation.browser.InAppBrowserPresenter;

import preconditions.ProviderHelper;

import app.business.AnalyticsTracker;
import app.business.BusinessFlowManager;
import app.drawer.DrawerController;

import inject.Provider;

public final class InAppBrowserPresenterProvider implements Provider {
    /**
     * The argument order here is businessFlowManager then analyticsTracker, which is the reverse
     * of the other presenter providers.
     */
    public static InAppBrowserPresenter provide(BrowserPresenterModule browserPresenterModule, BusinessFlowManager businessFlowManager, AnalyticsTracker analyticsTracker, DrawerController drawerController) {
        return ProviderHelper.checkNotNull(browserPresenterModule.createInAppBrowserPresenter(businessFlowManager, analyticsTracker, drawerController));
    }
}
