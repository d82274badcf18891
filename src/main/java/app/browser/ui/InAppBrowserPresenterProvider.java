/*
 * Supplies an InAppBrowserPresenter to dependency injection by forwarding the three dependencies
 * to BrowserPresenterModule.createInAppBrowserPresenter.
 */
package app.browser.ui;

import host.mate.vpn.ui.presentation.browser.InAppBrowserPresenter;

import dagger.internal.Preconditions;

import app.business.AnalyticsTracker;
import app.business.BusinessFlowManager;
import app.drawer.DrawerController;

public final class InAppBrowserPresenterProvider {
    public static InAppBrowserPresenter provide(BrowserPresenterModule browserPresenterModule, BusinessFlowManager businessFlowManager, AnalyticsTracker analyticsTracker, DrawerController drawerController) {
        // A null result from the module raises a NullPointerException here instead of being
        // injected.
        return Preconditions.checkNotNullFromProvides(browserPresenterModule.createInAppBrowserPresenter(businessFlowManager, analyticsTracker, drawerController));
    }
}
