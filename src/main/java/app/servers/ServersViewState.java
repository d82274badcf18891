/*
 * Stands between the servers presenter and its Moxy views. Each ServersView call becomes a
 * ViewCommand that is queued, sent to the attached views, then settled by its strategy. The list,
 * refresh and selection commands each keep only their latest instance. The loading commands share
 * one tag and the banner commands share another, so show and hide replace each other and only the
 * last of each pair is replayed.
 */
package app.servers;

import java.util.List;

import host.mate.vpn.data.entities.server.ServerListItem;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.AddToEndSingleTagStrategy;

/**
 * Moxy view state for ServersView. Each call is recorded as a command, forwarded to every attached
 * view, and replayed by its strategy to views that attach later.
 */
public class ServersViewState extends MvpViewState<ServersView> implements ServersView {

    /**
     * beforeApply must run first so the command is queued even when no view is attached. The early
     * return then leaves it queued for replay on attach, and afterApply is reached only after the
     * live views were called.
     */
    @Override
    public void setRefreshing(boolean refreshing) {
        SetRefreshingCommand command = new SetRefreshingCommand(refreshing);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ServersView view : views) {
            view.setRefreshing(refreshing);
        }
        viewCommands.afterApply(command);
    }

    /**
     * The command keeps the list reference as passed, so a replay shows that same list object.
     */
    @Override
    public void showServers(List<? extends ServerListItem> servers) {
        ShowServersCommand command = new ShowServersCommand(servers);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ServersView view : views) {
            view.showServers(servers);
        }
        viewCommands.afterApply(command);
    }

    /**
     * The id goes through unchecked, and a null id is recorded and replayed like any other value.
     */
    @Override
    public void selectServer(String id) {
        SelectServerCommand command = new SelectServerCommand(id);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ServersView view : views) {
            view.selectServer(id);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Shares the loading tag with hideLoading. After showLoading then hideLoading, a newly
     * attached view gets only hideLoading.
     */
    @Override
    public void showLoading() {
        ShowLoadingCommand command = new ShowLoadingCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ServersView view : views) {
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

        for (ServersView view : views) {
            view.hideLoading();
        }
        viewCommands.afterApply(command);
    }

    /**
     * Banner calls follow the same show/hide tag pairing as loading, under the banner tag.
     */
    @Override
    public void showBanner() {
        ShowBannerCommand command = new ShowBannerCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ServersView view : views) {
            view.showBanner();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void hideBanner() {
        HideBannerCommand command = new HideBannerCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ServersView view : views) {
            view.hideBanner();
        }
        viewCommands.afterApply(command);
    }

    /**
     * Replayed with the stored value. AddToEndSingleStrategy drops earlier commands of this same
     * class, so only the latest refreshing flag survives.
     */
    public class SetRefreshingCommand extends ViewCommand<ServersView> {
        public final boolean refreshing;

        SetRefreshingCommand(boolean refreshing) {
            super("setRefreshing", AddToEndSingleStrategy.class);
            this.refreshing = refreshing;
        }

        @Override
        public void apply(ServersView view) {
            view.setRefreshing(refreshing);
        }
    }

    public class ShowServersCommand extends ViewCommand<ServersView> {
        public final List<? extends ServerListItem> servers;

        ShowServersCommand(List<? extends ServerListItem> servers) {
            super("showServers", AddToEndSingleStrategy.class);
            this.servers = servers;
        }

        @Override
        public void apply(ServersView view) {
            view.showServers(servers);
        }
    }

    /**
     * Only the latest selection survives, so a recreated view sees just the last selected id.
     */
    public class SelectServerCommand extends ViewCommand<ServersView> {
        public final String id;

        SelectServerCommand(String id) {
            super("selectServer", AddToEndSingleStrategy.class);
            this.id = id;
        }

        @Override
        public void apply(ServersView view) {
            view.selectServer(id);
        }
    }

    /**
     * The tag is loading, not the method name, so AddToEndSingleTagStrategy treats this and
     * HideLoadingCommand as one slot.
     */
    public class ShowLoadingCommand extends ViewCommand<ServersView> {
        ShowLoadingCommand() {
            super("loading", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(ServersView view) {
            view.showLoading();
        }
    }

    public class HideLoadingCommand extends ViewCommand<ServersView> {
        HideLoadingCommand() {
            super("loading", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(ServersView view) {
            view.hideLoading();
        }
    }

    /**
     * The banner tag pairs this with HideBannerCommand in one slot, as for loading.
     */
    public class ShowBannerCommand extends ViewCommand<ServersView> {
        ShowBannerCommand() {
            super("banner", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(ServersView view) {
            view.showBanner();
        }
    }

    public class HideBannerCommand extends ViewCommand<ServersView> {
        HideBannerCommand() {
            super("banner", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(ServersView view) {
            view.hideBanner();
        }
    }
}
