package ui.connection;

import android.content.Intent;

import attribution2.AppPrompt;

import host.mate.vpn.data.entities.VpnState;
import host.mate.vpn.data.entities.VpnTraffic;
import host.mate.vpn.data.entities.server.Server;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

/**
 * Moxy view state. Each view call becomes a command, and the command's strategy decides whether it
 * is kept and replayed to views that attach later.
 */
public class ConnectionViewState extends MvpViewState<ConnectionView> implements ConnectionView {

    @Override
    public void showSelectedServer(Server server) {
        showSelectedServerCommand command = new showSelectedServerCommand(server);
        // beforeApply runs before the hasNotView check. The command is therefore recorded under
        // its strategy even when no view is attached, and returning early leaves it to be
        // delivered on attach.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (ConnectionView view : views) {
            view.showSelectedServer(server);
        }
        // afterApply lets the strategy drop commands that must run only once. It is skipped when
        // no view was attached, so such a command stays pending.
        viewCommands.afterApply(command);
    }

    public class showSelectedServerCommand extends ViewCommand<ConnectionView> {
        public final Server server;

        showSelectedServerCommand(Server server) {
            // AddToEndSingleStrategy keeps only the latest command with this tag, so a reattached
            // view sees just the last selected server. Tags are matched by string, so each must
            // stay distinct.
            super("showSelectedServer", AddToEndSingleStrategy.class);
            this.server = server;
        }

        @Override
        public void apply(ConnectionView mvpView) {
            mvpView.showSelectedServer(server);
        }
    }

    @Override
    public void openGooglePlay() {
        openGooglePlayCommand command = new openGooglePlayCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (ConnectionView view : views) {
            view.openGooglePlay();
        }
        viewCommands.afterApply(command);
    }

    public class openGooglePlayCommand extends ViewCommand<ConnectionView> {
        openGooglePlayCommand() {
            // OneExecutionStateStrategy delivers the command once, to the views attached now or to
            // the first view that attaches, and then removes it. A reattached view does not open
            // the store again.
            super("openGooglePlay", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ConnectionView mvpView) {
            mvpView.openGooglePlay();
        }
    }

    @Override
    public void openShareWith(String message) {
        openShareWithCommand command = new openShareWithCommand(message);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (ConnectionView view : views) {
            view.openShareWith(message);
        }
        viewCommands.afterApply(command);
    }

    public class openShareWithCommand extends ViewCommand<ConnectionView> {
        public final String text;

        openShareWithCommand(String text) {
            // This is one-shot, so the share message is not offered a second time after the view
            // is recreated.
            super("openShareWith", OneExecutionStateStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(ConnectionView mvpView) {
            mvpView.openShareWith(text);
        }
    }

    @Override
    public void showOrHideTrial(boolean show) {
        showOrHideTrialCommand command = new showOrHideTrialCommand(show);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (ConnectionView view : views) {
            view.showOrHideTrial(show);
        }
        viewCommands.afterApply(command);
    }

    public class showOrHideTrialCommand extends ViewCommand<ConnectionView> {
        public final boolean show;

        showOrHideTrialCommand(boolean show) {
            super("showOrHideTrial", AddToEndSingleStrategy.class);
            this.show = show;
        }

        @Override
        public void apply(ConnectionView mvpView) {
            mvpView.showOrHideTrial(show);
        }
    }

    @Override
    public void requestVpnPermissions(Intent intent) {
        requestVpnPermissionsCommand command = new requestVpnPermissionsCommand(intent);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (ConnectionView view : views) {
            view.requestVpnPermissions(intent);
        }
        viewCommands.afterApply(command);
    }

    public class requestVpnPermissionsCommand extends ViewCommand<ConnectionView> {
        public final Intent intent;

        requestVpnPermissionsCommand(Intent intent) {
            // This is one-shot too; otherwise a reattached view would receive the permission
            // Intent again.
            super("requestVpnPermissions", OneExecutionStateStrategy.class);
            this.intent = intent;
        }

        @Override
        public void apply(ConnectionView mvpView) {
            mvpView.requestVpnPermissions(intent);
        }
    }

    @Override
    public void updateConnectionTime(long lastConnectionDate) {
        updateConnectionTimeCommand command = new updateConnectionTimeCommand(lastConnectionDate);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (ConnectionView view : views) {
            view.updateConnectionTime(lastConnectionDate);
        }
        viewCommands.afterApply(command);
    }

    public class updateConnectionTimeCommand extends ViewCommand<ConnectionView> {
        public final long millis;

        updateConnectionTimeCommand(long millis) {
            // This tag differs from updateConnectionTimeLeft, so each keeps its own latest value
            // instead of replacing the other's.
            super("updateConnectionTime", AddToEndSingleStrategy.class);
            this.millis = millis;
        }

        @Override
        public void apply(ConnectionView mvpView) {
            mvpView.updateConnectionTime(millis);
        }
    }

    @Override
    public void configureBottomBarButtons(AppPrompt prompt) {
        configureBottomBarButtonsCommand command = new configureBottomBarButtonsCommand(prompt);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (ConnectionView view : views) {
            view.configureBottomBarButtons(prompt);
        }
        viewCommands.afterApply(command);
    }

    public class configureBottomBarButtonsCommand extends ViewCommand<ConnectionView> {
        public final AppPrompt prompt;

        configureBottomBarButtonsCommand(AppPrompt prompt) {
            super("configureBottomBarButtons", AddToEndSingleStrategy.class);
            this.prompt = prompt;
        }

        @Override
        public void apply(ConnectionView mvpView) {
            mvpView.configureBottomBarButtons(prompt);
        }
    }

    @Override
    public void updateConnectionTimeLeft(long connectionDateLeft) {
        updateConnectionTimeLeftCommand command =
                new updateConnectionTimeLeftCommand(connectionDateLeft);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (ConnectionView view : views) {
            view.updateConnectionTimeLeft(connectionDateLeft);
        }
        viewCommands.afterApply(command);
    }

    public class updateConnectionTimeLeftCommand extends ViewCommand<ConnectionView> {
        public final long millis;

        updateConnectionTimeLeftCommand(long millis) {
            // This keeps only the most recent remaining-time value for replay.
            super("updateConnectionTimeLeft", AddToEndSingleStrategy.class);
            this.millis = millis;
        }

        @Override
        public void apply(ConnectionView mvpView) {
            mvpView.updateConnectionTimeLeft(millis);
        }
    }

    @Override
    public void showTraffic(VpnTraffic traffic) {
        showTrafficCommand command = new showTrafficCommand(traffic);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (ConnectionView view : views) {
            view.showTraffic(traffic);
        }
        viewCommands.afterApply(command);

    }

    public class showTrafficCommand extends ViewCommand<ConnectionView> {
        public final VpnTraffic traffic;

        showTrafficCommand(VpnTraffic traffic) {
            // SkipStrategy stores nothing. With no view attached the traffic update is lost, and a
            // reattached view waits for the next one.
            super("showTraffic", SkipStrategy.class);
            this.traffic = traffic;
        }

        @Override
        public void apply(ConnectionView mvpView) {
            mvpView.showTraffic(traffic);
        }
    }

    @Override
    public void showConnectionState(VpnState state, boolean isIpv6) {
        showConnectionStateCommand command = new showConnectionStateCommand(state, isIpv6);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (ConnectionView view : views) {
            view.showConnectionState(state, isIpv6);
        }
        viewCommands.afterApply(command);
    }


    public class showConnectionStateCommand extends ViewCommand<ConnectionView> {
        public final VpnState state;
        /**
         * Holds the isIpv6 argument passed to showConnectionState.
         */
        public final boolean connected;

        showConnectionStateCommand(VpnState state, boolean connected) {
            // This is skipped rather than stored, so a view that attaches later shows no
            // connection state until the next call.
            super("showConnectionState", SkipStrategy.class);
            this.state = state;
            this.connected = connected;
        }

        @Override
        public void apply(ConnectionView mvpView) {
            mvpView.showConnectionState(state, connected);
        }
    }
}
