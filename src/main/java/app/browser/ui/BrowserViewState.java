/*
 * Moxy view state that sits between the browser presenter and the attached BrowserView instances.
 * Each view method wraps its arguments in a command, records it in viewCommands, calls the same
 * method on every attached view, and then marks the command applied. The strategy passed to each
 * command's constructor decides what stays queued for views that attach later.
 * AddToEndSingleStrategy keeps only the newest command of its class, and AddToEndSingleTagStrategy
 * keeps only the newest command with the same tag. OneExecutionStateStrategy drops the command
 * once afterApply has run.
 */
package app.browser.ui;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.AddToEndSingleTagStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class BrowserViewState extends MvpViewState<BrowserView> implements BrowserView {
    @Override
    public void showOrHideClearButton(boolean visible) {
        ShowOrHideClearButtonCommand command = new ShowOrHideClearButtonCommand(visible);
        // The command is recorded before the view check, so it still waits in the queue when no
        // view is attached and is applied once a view attaches.
        viewCommands.beforeApply(command);

        // Returning here skips afterApply. One-execution commands are removed only by afterApply,
        // so they stay queued until a view receives them.
        if (hasNotView()) {
            return;
        }

        for (BrowserView view : views) {
            view.showOrHideClearButton(visible);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showLoadingProgress(int progress) {
        // Progress updates are one-execution, so a view that attaches after an update has been
        // delivered does not get old percentages replayed.
        ShowLoadingProgressCommand command = new ShowLoadingProgressCommand(progress);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (BrowserView view : views) {
            view.showLoadingProgress(progress);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void hideLoading() {
        // Hide and show loading share the tag "loading", so the queue holds only whichever came
        // last. For example, showLoading followed by hideLoading leaves just the hide for a newly
        // attached view.
        HideLoadingCommand command = new HideLoadingCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (BrowserView view : views) {
            view.hideLoading();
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

        for (BrowserView view : views) {
            view.showLoading();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void hideKeyboard() {
        HideKeyboardCommand command = new HideKeyboardCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (BrowserView view : views) {
            view.hideKeyboard();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void clearSearchInput() {
        ClearSearchInputCommand command = new ClearSearchInputCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (BrowserView view : views) {
            view.clearSearchInput();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void requestFileDownload(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        // A download request is delivered once. If no view is attached it waits, and after it
        // reaches the views it is removed, so recreating the view does not start the download
        // again.
        RequestFileDownloadCommand command = new RequestFileDownloadCommand(url, userAgent, contentDisposition, mimeType, contentLength);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (BrowserView view : views) {
            view.requestFileDownload(url, userAgent, contentDisposition, mimeType, contentLength);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void setPageUrl(String url) {
        // Only the newest page URL is kept, so a reattached view shows the current address rather
        // than each earlier one.
        SetPageUrlCommand command = new SetPageUrlCommand(url);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (BrowserView view : views) {
            view.setPageUrl(url);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void loadUrl(String url) {
        // As with setPageUrl, only the last requested URL is replayed. Earlier loadUrl commands
        // are dropped from the queue when a new one is recorded.
        LoadUrlCommand command = new LoadUrlCommand(url);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (BrowserView view : views) {
            view.loadUrl(url);
        }
        viewCommands.afterApply(command);
    }

    public class ShowOrHideClearButtonCommand extends ViewCommand<BrowserView> {
        public final boolean visible;

        ShowOrHideClearButtonCommand(boolean visible) {
            // A later visibility value replaces the earlier one in the queue, so a new view gets
            // only the final state.
            super("showOrHideClearButton", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(BrowserView view) {
            view.showOrHideClearButton(this.visible);
        }
    }

    public class ShowLoadingProgressCommand extends ViewCommand<BrowserView> {
        public final int progress;

        ShowLoadingProgressCommand(int progress) {
            super("showLoadingProgress", OneExecutionStateStrategy.class);
            this.progress = progress;
        }

        @Override
        public void apply(BrowserView view) {
            view.showLoadingProgress(this.progress);
        }
    }

    public class HideLoadingCommand extends ViewCommand<BrowserView> {
        HideLoadingCommand() {
            // The tag string is what links this command to ShowLoadingCommand. If it changed in
            // only one of the two, both would stay queued and replay in order.
            super("loading", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(BrowserView view) {
            view.hideLoading();
        }
    }

    public class ShowLoadingCommand extends ViewCommand<BrowserView> {
        ShowLoadingCommand() {
            super("loading", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(BrowserView view) {
            view.showLoading();
        }
    }

    public class HideKeyboardCommand extends ViewCommand<BrowserView> {
        HideKeyboardCommand() {
            super("hideKeyboard", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(BrowserView view) {
            view.hideKeyboard();
        }
    }

    public class ClearSearchInputCommand extends ViewCommand<BrowserView> {
        ClearSearchInputCommand() {
            // Clearing the input is one-shot, so restoring a view does not wipe text typed after
            // the clear was delivered.
            super("clearSearchInput", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(BrowserView view) {
            view.clearSearchInput();
        }
    }

    public class RequestFileDownloadCommand extends ViewCommand<BrowserView> {
        public final String url;
        public final String userAgent;
        public final String contentDisposition;
        public final String mimeType;
        public final long contentLength;

        /**
         * apply passes the fields to requestFileDownload in the same order the constructor received
         * them.
         */
        RequestFileDownloadCommand(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
            super("requestFileDownload", OneExecutionStateStrategy.class);
            this.url = url;
            this.userAgent = userAgent;
            this.contentDisposition = contentDisposition;
            this.mimeType = mimeType;
            this.contentLength = contentLength;
        }

        @Override
        public void apply(BrowserView view) {
            view.requestFileDownload(this.url, this.userAgent, this.contentDisposition, this.mimeType, this.contentLength);
        }
    }

    public class LoadUrlCommand extends ViewCommand<BrowserView> {
        public final String url;

        LoadUrlCommand(String url) {
            super("loadUrl", AddToEndSingleStrategy.class);
            this.url = url;
        }

        @Override
        public void apply(BrowserView view) {
            view.loadUrl(this.url);
        }
    }

    public class SetPageUrlCommand extends ViewCommand<BrowserView> {
        public final String url;

        SetPageUrlCommand(String url) {
            super("setPageUrl", AddToEndSingleStrategy.class);
            this.url = url;
        }

        @Override
        public void apply(BrowserView view) {
            view.setPageUrl(this.url);
        }
    }
}
