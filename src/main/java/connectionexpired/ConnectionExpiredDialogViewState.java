package connectionexpired;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleTagStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Moxy view state for ConnectionExpiredDialogView. Each call is queued by its strategy, forwarded to attached
 * views, and replayed to views that attach later.
 */
public class ConnectionExpiredDialogViewState extends MvpViewState<ConnectionExpiredDialogView> implements ConnectionExpiredDialogView {
    @Override
    public void dismiss() {
        DismissCommand command = new DismissCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ConnectionExpiredDialogView view : views) {
            view.dismiss();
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

        for (ConnectionExpiredDialogView view : views) {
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

        for (ConnectionExpiredDialogView view : views) {
            view.hideLoading();
        }
        viewCommands.afterApply(command);
    }

    public class DismissCommand extends ViewCommand<ConnectionExpiredDialogView> {
        DismissCommand() {
            // Applied once, then dropped: a reattached view is not dismissed again.
            super("dismiss", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ConnectionExpiredDialogView view) {
            view.dismiss();
        }
    }

    public class ShowLoadingCommand extends ViewCommand<ConnectionExpiredDialogView> {
        ShowLoadingCommand() {
            // Shares the "loading" tag with HideLoadingCommand, so only the newer of the two is replayed.
            super("loading", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(ConnectionExpiredDialogView view) {
            view.showLoading();
        }
    }

    public class HideLoadingCommand extends ViewCommand<ConnectionExpiredDialogView> {
        HideLoadingCommand() {
            // Same "loading" tag as ShowLoadingCommand; queuing either one replaces the other.
            super("loading", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(ConnectionExpiredDialogView view) {
            view.hideLoading();
        }
    }
}
