/*
 * Each WebInfoView call is wrapped in a command and sent through viewCommands before any view is
 * touched. Every method follows the same steps: build the command, pass it to beforeApply, return
 * early if no view is attached, otherwise call each attached view and finish with afterApply. The
 * loading commands share one tag, the submit-button and page commands replace their own earlier
 * copies, and finish runs only once.
 */
package app.web;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.AddToEndSingleTagStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Moxy view state for WebInfoView: each call is queued by the strategy its interface declares,
 * forwarded to the attached views and replayed to views that attach later.
 */
public class WebInfoViewState extends MvpViewState<WebInfoView> implements WebInfoView {
    @Override
    public void showLoading() {
        ShowLoadingCommand command = new ShowLoadingCommand();
        // beforeApply has to come first because it stores the command, so a view that attaches
        // later still receives it even when the early return below skips the direct calls.
        viewCommands.beforeApply(command);

        // When no view is attached, the command stays queued for replay and afterApply is skipped;
        // for FinishCommand this matters, because its strategy drops it only after it has run.
        if (hasNotView()) {
            return;
        }

        for (WebInfoView view : views) {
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

        for (WebInfoView view : views) {
            view.hideLoading();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showSubmitButton(boolean show) {
        ShowSubmitButtonCommand command = new ShowSubmitButtonCommand(show);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (WebInfoView view : views) {
            view.showSubmitButton(show);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void finish() {
        FinishCommand command = new FinishCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (WebInfoView view : views) {
            view.finish();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showPage(int urlRes) {
        // For example, after showPage(a) then showPage(b), AddToEndSingle removes the first
        // ShowPageCommand, so a newly attached view loads only b.
        ShowPageCommand command = new ShowPageCommand(urlRes);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (WebInfoView view : views) {
            view.showPage(urlRes);
        }
        viewCommands.afterApply(command);
    }

    public class ShowLoadingCommand extends ViewCommand<WebInfoView> {
        ShowLoadingCommand() {
            // This command shares the "loading" tag with HideLoadingCommand, so after showLoading
            // then hideLoading only the hide is replayed to a recreated view.
            super("loading", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(WebInfoView view) {
            view.showLoading();
        }
    }

    public class HideLoadingCommand extends ViewCommand<WebInfoView> {
        HideLoadingCommand() {
            super("loading", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(WebInfoView view) {
            view.hideLoading();
        }
    }

    public class ShowSubmitButtonCommand extends ViewCommand<WebInfoView> {
        public final boolean show;

        ShowSubmitButtonCommand(boolean show) {
            super("showSubmitButton", AddToEndSingleStrategy.class);
            this.show = show;
        }

        @Override
        public void apply(WebInfoView view) {
            view.showSubmitButton(this.show);
        }
    }

    public class FinishCommand extends ViewCommand<WebInfoView> {
        FinishCommand() {
            // If it is queued while no view is attached, it runs on the next attach and is removed
            // afterwards.
            super("finish", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(WebInfoView view) {
            view.finish();
        }
    }

    public class ShowPageCommand extends ViewCommand<WebInfoView> {
        public final int urlRes;

        ShowPageCommand(int urlRes) {
            super("showPage", AddToEndSingleStrategy.class);
            this.urlRes = urlRes;
        }

        @Override
        public void apply(WebInfoView view) {
            view.showPage(this.urlRes);
        }
    }
}
