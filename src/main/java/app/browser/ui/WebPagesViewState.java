/*
 * Moxy view state for the web pages list. Calls on WebPagesView are turned into commands,
 * recorded, forwarded to every attached view and then marked applied. The page list and the
 * explicit-content flag use AddToEndSingleStrategy, so a view that attaches later receives only
 * their latest values. The censored-content warning uses OneExecutionStateStrategy, so it is shown
 * once and then dropped.
 */
package app.browser.ui;

import host.mate.vpn.data.entities.firebase.WebPage;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class WebPagesViewState extends MvpViewState<WebPagesView> implements WebPagesView {
    @Override
    public void showWebPages(List<WebPage> webPages) {
        ShowWebPagesCommand command = new ShowWebPagesCommand(webPages);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (WebPagesView view : views) {
            view.showWebPages(webPages);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showCensoredWarningDialog() {
        ShowCensoredWarningDialogCommand command = new ShowCensoredWarningDialogCommand();
        // If no view is attached, the warning stays queued and is shown on the next attach. Once
        // delivered it is removed, so recreating the view does not show the dialog twice.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (WebPagesView view : views) {
            view.showCensoredWarningDialog();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showExplicitContent(boolean explicit) {
        // Calling this with true and then with false leaves only the false command in the queue,
        // so a new view starts with explicit content off.
        ShowExplicitContentCommand command = new ShowExplicitContentCommand(explicit);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (WebPagesView view : views) {
            view.showExplicitContent(explicit);
        }
        viewCommands.afterApply(command);
    }

    public class ShowWebPagesCommand extends ViewCommand<WebPagesView> {
        public final List<WebPage> webPages;

        ShowWebPagesCommand(List<WebPage> webPages) {
            super("showWebPages", AddToEndSingleStrategy.class);
            // Only the most recent list is kept for replay.
            this.webPages = webPages;
        }

        @Override
        public void apply(WebPagesView view) {
            view.showWebPages(this.webPages);
        }
    }

    public class ShowCensoredWarningDialogCommand extends ViewCommand<WebPagesView> {
        ShowCensoredWarningDialogCommand() {
            super("showCensoredWarningDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(WebPagesView view) {
            view.showCensoredWarningDialog();
        }
    }

    public class ShowExplicitContentCommand extends ViewCommand<WebPagesView> {
        public final boolean explicit;

        ShowExplicitContentCommand(boolean explicit) {
            super("showExplicitContent", AddToEndSingleStrategy.class);
            this.explicit = explicit;
        }

        @Override
        public void apply(WebPagesView view) {
            view.showExplicitContent(this.explicit);
        }
    }
}
