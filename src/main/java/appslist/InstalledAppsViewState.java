/*
 * Each InstalledAppsListView call becomes a command that viewCommands records by strategy; the
 * attached views are then called directly and the method ends with afterApply, or it stops after
 * recording if no view is attached. The two visibility commands and showApps each keep only their
 * latest copy, and showLoading and hideLoading share the "loading" tag, so whichever came last
 * replaces the other. None of these commands is one-shot, so a reattached view rebuilds its whole
 * screen from the queue.
 */
package appslist;

import java.util.List;

import host.mate.vpn.data.entities.appslist.InstalledAppItem;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.AddToEndSingleTagStrategy;

/**
 * Moxy view state for InstalledAppsListView. Each call is recorded as a command, forwarded to every attached
 * view, and replayed by its strategy to views that attach later.
 */
public class InstalledAppsViewState extends MvpViewState<InstalledAppsListView> implements InstalledAppsListView {

    @Override
    public void setVpnWarningVisible(boolean isVisible) {
        SetVpnWarningVisibleCommand command = new SetVpnWarningVisibleCommand(isVisible);
        // The command is recorded before the attach check, so a warning set while the screen is
        // detached still reaches the next view.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (InstalledAppsListView view : views) {
            view.setVpnWarningVisible(isVisible);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showApps(List<? extends InstalledAppItem> appsList) {
        // The command keeps the caller's list object, not a copy, so later changes to that list
        // show up when it is replayed.
        ShowAppsCommand command = new ShowAppsCommand(appsList);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (InstalledAppsListView view : views) {
            view.showApps(appsList);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void setApplyButtonVisible(boolean isVisible) {
        SetApplyButtonVisibleCommand command = new SetApplyButtonVisibleCommand(isVisible);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (InstalledAppsListView view : views) {
            view.setApplyButtonVisible(isVisible);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showLoading() {
        ShowLoadingCommand command = new ShowLoadingCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (InstalledAppsListView view : views) {
            view.showLoading();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void hideLoading() {
        HideLoadingCommand command = new HideLoadingCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (InstalledAppsListView view : views) {
            view.hideLoading();
        }
        viewCommands.afterApply(command);
    }

    public class SetVpnWarningVisibleCommand extends ViewCommand<InstalledAppsListView> {
        public final boolean isVisible;

        SetVpnWarningVisibleCommand(boolean isVisible) {
            // For example, after setVpnWarningVisible(true) then setVpnWarningVisible(false),
            // AddToEndSingle removes the first command, so a new view receives only false.
            super("setVpnWarningVisible", AddToEndSingleStrategy.class);
            this.isVisible = isVisible;
        }

        @Override
        public void apply(InstalledAppsListView view) {
            view.setVpnWarningVisible(isVisible);
        }
    }

    public class ShowAppsCommand extends ViewCommand<InstalledAppsListView> {
        public final List<? extends InstalledAppItem> appsList;

        ShowAppsCommand(List<? extends InstalledAppItem> appsList) {
            // Only the newest list is kept, because queuing this command removes any earlier
            // ShowAppsCommand.
            super("showApps", AddToEndSingleStrategy.class);
            this.appsList = appsList;
        }

        @Override
        public void apply(InstalledAppsListView view) {
            view.showApps(appsList);
        }
    }

    public class SetApplyButtonVisibleCommand extends ViewCommand<InstalledAppsListView> {
        public final boolean isVisible;

        SetApplyButtonVisibleCommand(boolean isVisible) {
            // The apply button follows the same rule as the warning: only its latest visibility is
            // kept.
            super("setApplyButtonVisible", AddToEndSingleStrategy.class);
            this.isVisible = isVisible;
        }

        @Override
        public void apply(InstalledAppsListView view) {
            view.setApplyButtonVisible(isVisible);
        }
    }

    public class ShowLoadingCommand extends ViewCommand<InstalledAppsListView> {
        ShowLoadingCommand() {
            // This command shares "loading" with HideLoadingCommand, so after showLoading then
            // hideLoading only the hide is replayed.
            super("loading", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(InstalledAppsListView view) {
            view.showLoading();
        }
    }

    public class HideLoadingCommand extends ViewCommand<InstalledAppsListView> {
        HideLoadingCommand() {
            super("loading", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(InstalledAppsListView view) {
            view.hideLoading();
        }
    }
}
