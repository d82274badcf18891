/*
 * Sits between the presenter and any attached ConnectionView objects. Each ConnectionView method
 * wraps its arguments in a ViewCommand and records it in the shared viewCommands queue. It then
 * forwards the call to every attached view and lets the command's strategy finish. The strategy
 * named in each command decides what a view that attaches later receives. AddToEndSingleStrategy
 * keeps only the latest command with that tag, OneExecutionStateStrategy keeps a command until it
 * has been delivered, and SkipStrategy never keeps one. Every method follows the same order:
 * beforeApply, the no-view check, the loop, then afterApply.
 */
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

public class ConnectionViewState extends MvpViewState<ConnectionView> implements ConnectionView {

    @Override
    public void showSelectedServer(Server server) {
        ShowSelectedServerCommand command = new ShowSelectedServerCommand(server);
        // beforeApply must run before the no-view check. That way the strategy queues the command
        // even when no view is attached, which is how a view that attaches later still receives
        // it.
        viewCommands.beforeApply(command);

        // With no view attached the method returns without calling afterApply, so the queued
        // command stays in place for replay.
        if (hasNotView()) {
            return;
        }
        for (ConnectionView view : views) {
            view.showSelectedServer(server);
        }
        viewCommands.afterApply(command);
    }

    /**
     * AddToEndSingleStrategy matches on the tag "showSelectedServer". Queuing a new
     * ShowSelectedServerCommand drops the earlier one, so only the latest server is replayed.
     */
    public class ShowSelectedServerCommand extends ViewCommand<ConnectionView> {
        public final Server server;

        ShowSelectedServerCommand(Server server) {
            super("showSelectedServer", AddToEndSingleStrategy.class);
            this.server = server;
        }

        /**
         * Runs when the queue replays this command to a view that attaches later; it repeats the
         * stored server.
         */
        @Override
        public void apply(ConnectionView mvpView) {
            mvpView.showSelectedServer(server);
        }
    }

    @Override
    public void openGooglePlay() {
        OpenGooglePlayCommand command = new OpenGooglePlayCommand();
        // OneExecutionStateStrategy queues this command in beforeApply and removes it in
        // afterApply. It reaches attached views once right away, or, with none attached, is
        // delivered once when a view next attaches.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (ConnectionView view : views) {
            view.openGooglePlay();
        }
        viewCommands.afterApply(command);
    }

    public class OpenGooglePlayCommand extends ViewCommand<ConnectionView> {
        OpenGooglePlayCommand() {
            super("openGooglePlay", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ConnectionView mvpView) {
            mvpView.openGooglePlay();
        }
    }

    @Override
    public void openShareWith(String message) {
        // The message is stored as text in the command, so a share request queued while no view is
        // attached still carries it.
        OpenShareWithCommand command = new OpenShareWithCommand(message);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (ConnectionView view : views) {
            view.openShareWith(message);
        }
        viewCommands.afterApply(command);
    }

    public class OpenShareWithCommand extends ViewCommand<ConnectionView> {
        public final String text;

        OpenShareWithCommand(String text) {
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
        // Repeated calls collapse to the latest value in the queue. For example, calling with true
        // then false leaves only false to replay to a view that attaches later.
        ShowOrHideTrialCommand command = new ShowOrHideTrialCommand(show);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (ConnectionView view : views) {
            view.showOrHideTrial(show);
        }
        viewCommands.afterApply(command);
    }

    public class ShowOrHideTrialCommand extends ViewCommand<ConnectionView> {
        public final boolean show;

        ShowOrHideTrialCommand(boolean show) {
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
        // The Intent is held in the queue until it is delivered, so a view that attaches after
        // this call still receives the same Intent.
        RequestVpnPermissionsCommand command = new RequestVpnPermissionsCommand(intent);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (ConnectionView view : views) {
            view.requestVpnPermissions(intent);
        }
        viewCommands.afterApply(command);
    }

    public class RequestVpnPermissionsCommand extends ViewCommand<ConnectionView> {
        public final Intent intent;

        RequestVpnPermissionsCommand(Intent intent) {
            super("requestVpnPermissions", OneExecutionStateStrategy.class);
            this.intent = intent;
        }

        @Override
        public void apply(ConnectionView mvpView) {
            mvpView.requestVpnPermissions(intent);
        }
    }

    @Override
    public void updateConnectionTime(long millis) {
        // Frequent timer updates do not pile up, because each new UpdateConnectionTimeCommand
        // replaces the queued one. A view that attaches later receives only the latest millis.
        UpdateConnectionTimeCommand command = new UpdateConnectionTimeCommand(millis);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (ConnectionView view : views) {
            view.updateConnectionTime(millis);
        }
        viewCommands.afterApply(command);
    }

    public class UpdateConnectionTimeCommand extends ViewCommand<ConnectionView> {
        public final long millis;

        UpdateConnectionTimeCommand(long millis) {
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
        // A later prompt replaces the queued one, so views are configured only from the most
        // recent AppPrompt.
        ConfigureBottomBarButtonsCommand command = new ConfigureBottomBarButtonsCommand(prompt);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (ConnectionView view : views) {
            view.configureBottomBarButtons(prompt);
        }
        viewCommands.afterApply(command);
    }

    public class ConfigureBottomBarButtonsCommand extends ViewCommand<ConnectionView> {
        public final AppPrompt prompt;

        ConfigureBottomBarButtonsCommand(AppPrompt prompt) {
            super("configureBottomBarButtons", AddToEndSingleStrategy.class);
            this.prompt = prompt;
        }

        @Override
        public void apply(ConnectionView mvpView) {
            mvpView.configureBottomBarButtons(prompt);
        }
    }

    @Override
    public void updateConnectionTimeLeft(long millis) {
        // This uses a tag separate from updateConnectionTime. The elapsed time and the time left
        // are therefore each kept as their own latest value and do not replace each other.
        UpdateConnectionTimeLeftCommand command =
                new UpdateConnectionTimeLeftCommand(millis);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (ConnectionView view : views) {
            view.updateConnectionTimeLeft(millis);
        }
        viewCommands.afterApply(command);
    }

    public class UpdateConnectionTimeLeftCommand extends ViewCommand<ConnectionView> {
        public final long millis;

        UpdateConnectionTimeLeftCommand(long millis) {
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
        // SkipStrategy does not queue this command, so traffic sent while no view is attached is
        // lost. A view sees traffic only from the first call made after it attaches.
        ShowTrafficCommand command = new ShowTrafficCommand(traffic);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (ConnectionView view : views) {
            view.showTraffic(traffic);
        }
        viewCommands.afterApply(command);

    }

    public class ShowTrafficCommand extends ViewCommand<ConnectionView> {
        public final VpnTraffic traffic;

        ShowTrafficCommand(VpnTraffic traffic) {
            super("showTraffic", SkipStrategy.class);
            this.traffic = traffic;
        }

        @Override
        public void apply(ConnectionView mvpView) {
            mvpView.showTraffic(traffic);
        }
    }

    @Override
    public void showConnectionState(VpnState state, boolean animate) {
        // Like showTraffic, this command is not queued. A newly attached view gets no connection
        // state, and no animate flag, until the presenter calls this again.
        ShowConnectionStateCommand command = new ShowConnectionStateCommand(state, animate);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (ConnectionView view : views) {
            view.showConnectionState(state, animate);
        }
        viewCommands.afterApply(command);
    }


    public class ShowConnectionStateCommand extends ViewCommand<ConnectionView> {
        public final VpnState state;
        /**
         * Holds the animate argument passed to showConnectionState.
         */
        public final boolean animate;

        ShowConnectionStateCommand(VpnState state, boolean animate) {
            // SkipStrategy means no ShowConnectionStateCommand is stored, so apply runs only
            // through a direct call and never through replay.
            super("showConnectionState", SkipStrategy.class);
            this.state = state;
            this.animate = animate;
        }

        @Override
        public void apply(ConnectionView mvpView) {
            mvpView.showConnectionState(state, animate);
        }
    }
}
