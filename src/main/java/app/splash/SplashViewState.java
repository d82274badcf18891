/*
 * Turns each SplashView call into a Moxy command. Progress keeps only its latest value for replay.
 * The error and ad commands run once and are dropped after a view has executed them.
 */
package app.splash;

import host.mate.vpn.data.entities.ads.InitialAdSettings;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Moxy view state for SplashView: each call is queued by the strategy its interface declares,
 * forwarded to the attached views and replayed to views that attach later.
 */
public class SplashViewState extends MvpViewState<SplashView> implements SplashView {
    /**
     * With no view attached, the queued progress waits and a later value replaces it. For example,
     * 30 then 60 while detached leaves only 60 to replay.
     */
    @Override
    public void showProgress(int progress) {
        ShowProgressCommand command = new ShowProgressCommand(progress);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (SplashView view : views) {
            view.showProgress(progress);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showError() {
        ShowErrorCommand command = new ShowErrorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (SplashView view : views) {
            view.showError();
        }
        viewCommands.afterApply(command);
    }

    /**
     * If no view is attached, the command stays queued and loadAd runs on the first view to
     * attach. It is then removed, so a view attaching later never gets it.
     */
    @Override
    public void loadAd(InitialAdSettings settings) {
        LoadAdCommand command = new LoadAdCommand(settings);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (SplashView view : views) {
            view.loadAd(settings);
        }
        viewCommands.afterApply(command);
    }

    /**
     * The progress value is stored, so a replay repeats the exact value passed.
     */
    public class ShowProgressCommand extends ViewCommand<SplashView> {
        public final int progress;

        ShowProgressCommand(int progress) {
            super("showProgress", AddToEndSingleStrategy.class);
            this.progress = progress;
        }

        @Override
        public void apply(SplashView view) {
            view.showProgress(this.progress);
        }
    }

    /**
     * Follows the same one-shot rule as loadAd, so a view that attaches after the dialog was shown
     * does not show it again.
     */
    public class ShowErrorCommand extends ViewCommand<SplashView> {
        ShowErrorCommand() {
            super("showError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SplashView view) {
            view.showError();
        }
    }

    public class LoadAdCommand extends ViewCommand<SplashView> {
        public final InitialAdSettings settings;

        LoadAdCommand(InitialAdSettings settings) {
            super("loadAd", OneExecutionStateStrategy.class);
            this.settings = settings;
        }

        @Override
        public void apply(SplashView view) {
            view.loadAd(this.settings);
        }
    }
}
