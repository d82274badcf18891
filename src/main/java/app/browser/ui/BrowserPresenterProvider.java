/*
 * Supplies a BrowserPresenter to dependency injection.
 * BrowserPresenterModule.createBrowserPresenter does the construction, and this class only
 * forwards the arguments it is given.
 */
package app.browser.ui;

import host.mate.vpn.ui.presentation.browser.BrowserPresenter;

import dagger.internal.Preconditions;

import app.business.AnalyticsTracker;
import app.business.BrowserPresetsProvider;
import app.business.BusinessFlowManager;
import app.drawer.DrawerController;

/**
 * Holds no state. provide hands all four dependencies straight to createBrowserPresenter and
 * returns the result through Preconditions.checkNotNullFromProvides.
 */
public final class BrowserPresenterProvider {
    public static BrowserPresenter provide(BrowserPresenterModule browserPresenterModule, BrowserPresetsProvider browserPresetsProvider, AnalyticsTracker analyticsTracker, BusinessFlowManager businessFlowManager, DrawerController drawerController) {
        // checkNotNullFromProvides throws a NullPointerException if the module returns null, so
        // callers never receive a null presenter.
        return Preconditions.checkNotNullFromProvides(browserPresenterModule.createBrowserPresenter(browserPresetsProvider, analyticsTracker, businessFlowManager, drawerController));
    }
}
