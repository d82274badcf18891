package restorepurchase;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleTagStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Moxy view state for RestorePurchaseDialogView. Each call is queued by its strategy, forwarded to attached
 * views, and replayed to views that attach later.
 */
public class RestorePurchaseDialogViewState extends MvpViewState<RestorePurchaseDialogView> implements RestorePurchaseDialogView {
    @Override
    public void dismiss() {
        DismissCommand command = new DismissCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RestorePurchaseDialogView view : views) {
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

        for (RestorePurchaseDialogView view : views) {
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

        for (RestorePurchaseDialogView view : views) {
            view.hideLoading();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showMessage(String text) {
        ShowMessageCommand command = new ShowMessageCommand(text);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RestorePurchaseDialogView view : views) {
            view.showMessage(text);
        }
        viewCommands.afterApply(command);
    }

    public class DismissCommand extends ViewCommand<RestorePurchaseDialogView> {
        DismissCommand() {
            // Applied once, then dropped: a reattached view is not dismissed again.
            super("dismiss", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RestorePurchaseDialogView view) {
            view.dismiss();
        }
    }

    public class ShowLoadingCommand extends ViewCommand<RestorePurchaseDialogView> {
        ShowLoadingCommand() {
            // Shares the "loading" tag with HideLoadingCommand, so only the newer of the two is replayed.
            super("loading", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(RestorePurchaseDialogView view) {
            view.showLoading();
        }
    }

    public class HideLoadingCommand extends ViewCommand<RestorePurchaseDialogView> {
        HideLoadingCommand() {
            // Same "loading" tag as ShowLoadingCommand; queuing either one replaces the other.
            super("loading", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(RestorePurchaseDialogView view) {
            view.hideLoading();
        }
    }

    public class ShowMessageCommand extends ViewCommand<RestorePurchaseDialogView> {
        public final String text;

        ShowMessageCommand(String text) {
            // The message is shown once and not replayed.
            super("showMessage", OneExecutionStateStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(RestorePurchaseDialogView view) {
            view.showMessage(this.text);
        }
    }
}
