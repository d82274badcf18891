package drawer;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Moxy view state for DrawerView: each call is queued by the strategy its interface declares,
 * forwarded to the attached views and replayed to views that attach later.
 */
public class DrawerViewState extends MvpViewState<DrawerView> implements DrawerView {
    @Override
    public void setLoading(boolean isLoading) {
        SetLoadingCommand command = new SetLoadingCommand(isLoading);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DrawerView view : views) {
            view.setLoading(isLoading);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showError(String message) {
        ShowErrorCommand command = new ShowErrorCommand(message);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DrawerView view : views) {
            view.showError(message);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showLink(String link) {
        ShowLinkCommand command = new ShowLinkCommand(link);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DrawerView view : views) {
            view.showLink(link);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showMessage(CharSequence message) {
        ShowMessageCommand command = new ShowMessageCommand(message);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DrawerView view : views) {
            view.showMessage(message);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void close() {
        CloseCommand command = new CloseCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DrawerView view : views) {
            view.close();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void hideProgress() {
        HideProgressCommand command = new HideProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DrawerView view : views) {
            view.hideProgress();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showShare(String referralCode, String username, String subject) {
        ShowShareCommand command = new ShowShareCommand(referralCode, username, subject);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DrawerView view : views) {
            view.showShare(referralCode, username, subject);
        }
        viewCommands.afterApply(command);
    }

    public class SetLoadingCommand extends ViewCommand<DrawerView> {
        public final boolean isLoading;

        SetLoadingCommand(boolean isLoading) {
            super("setLoading", AddToEndSingleStrategy.class);
            this.isLoading = isLoading;
        }

        @Override
        public void apply(DrawerView view) {
            view.setLoading(this.isLoading);
        }
    }

    public class ShowErrorCommand extends ViewCommand<DrawerView> {
        public final String message;

        ShowErrorCommand(String message) {
            super("showError", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(DrawerView view) {
            view.showError(this.message);
        }
    }

    public class ShowLinkCommand extends ViewCommand<DrawerView> {
        public final String link;

        ShowLinkCommand(String link) {
            super("showLink", AddToEndSingleStrategy.class);
            this.link = link;
        }

        @Override
        public void apply(DrawerView view) {
            view.showLink(this.link);
        }
    }

    public class ShowMessageCommand extends ViewCommand<DrawerView> {
        public final CharSequence message;

        ShowMessageCommand(CharSequence message) {
            super("showMessage", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(DrawerView view) {
            view.showMessage(this.message);
        }
    }

    public class CloseCommand extends ViewCommand<DrawerView> {
        CloseCommand() {
            super("close", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DrawerView view) {
            view.close();
        }
    }

    public class HideProgressCommand extends ViewCommand<DrawerView> {
        HideProgressCommand() {
            super("hideProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DrawerView view) {
            view.hideProgress();
        }
    }

    public class ShowShareCommand extends ViewCommand<DrawerView> {
        public final String referralCode;
        public final String username;
        public final String subject;

        ShowShareCommand(String referralCode, String username, String subject) {
            super("showShare", OneExecutionStateStrategy.class);
            this.referralCode = referralCode;
            this.username = username;
            this.subject = subject;
        }

        @Override
        public void apply(DrawerView view) {
            view.showShare(this.referralCode, this.username, this.subject);
        }
    }
}
