/*
 * Supplies a PresetPresenter to dependency injection. The module builds it from the analytics,
 * business-flow and drawer dependencies plus a lang string, and this class adds no state or logic
 * of its own.
 */
package app.browser.ui;

import host.mate.vpn.ui.presentation.browser.PresetPresenter;

import dagger.internal.Preconditions;

import app.business.AnalyticsTracker;
import app.business.BusinessFlowManager;
import app.drawer.DrawerController;

public final class PresetPresenterProvider {
    /**
     * lang is passed unchanged to createPresetPresenter, and the result is returned through
     * Preconditions.checkNotNullFromProvides.
     */
    public static PresetPresenter provide(BrowserPresenterModule browserPresenterModule, AnalyticsTracker analyticsTracker, BusinessFlowManager businessFlowManager, DrawerController drawerController, String lang) {
        return Preconditions.checkNotNullFromProvides(browserPresenterModule.createPresetPresenter(analyticsTracker, businessFlowManager, drawerController, lang));
    }
}
