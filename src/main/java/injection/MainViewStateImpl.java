package injection;

import host.mate.vpn.data.entities.ads.AdProvider;
import host.mate.vpn.data.entities.firebase.App;
import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleTagStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

/**
 * Moxy view state for MainView: each call is queued by the strategy its interface declares,
 * forwarded to the attached views and replayed to views that attach later.
 */
public class MainViewStateImpl extends MvpViewState<MainView> implements MainView {
    @Override
    public void showInterstitialAd(AdProvider adProvider) {
        ShowInterstitialAdCommand command = new ShowInterstitialAdCommand(adProvider);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainView view : views) {
            view.showInterstitialAd(adProvider);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showExitAd() {
        ShowExitAdCommand command = new ShowExitAdCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainView view : views) {
            view.showExitAd();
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

        for (MainView view : views) {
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

        for (MainView view : views) {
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

        for (MainView view : views) {
            view.showMessage(text);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void hideLoading2() {
        HideLoading2Command command = new HideLoading2Command();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainView view : views) {
            view.hideLoading2();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showApps(List<App> apps) {
        ShowAppsCommand command = new ShowAppsCommand(apps);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainView view : views) {
            view.showApps(apps);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showAd(AdProvider provider, String placement, long time) {
        ShowAdCommand command = new ShowAdCommand(provider, placement, time);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainView view : views) {
            view.showAd(provider, placement, time);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void updateTraffic(long speedUpload, int speedDownload, int totalUpload, int total, int progress) {
        UpdateTrafficCommand command = new UpdateTrafficCommand(speedUpload, speedDownload, totalUpload, total, progress);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainView view : views) {
            view.updateTraffic(speedUpload, speedDownload, totalUpload, total, progress);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showProgress() {
        ShowProgressCommand command = new ShowProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainView view : views) {
            view.showProgress();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showEmptyState() {
        ShowEmptyStateCommand command = new ShowEmptyStateCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainView view : views) {
            view.showEmptyState();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showErrorDialog() {
        ShowErrorDialogCommand command = new ShowErrorDialogCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainView view : views) {
            view.showErrorDialog();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showUpdateDialog() {
        ShowUpdateDialogCommand command = new ShowUpdateDialogCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainView view : views) {
            view.showUpdateDialog();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showRemainingTime(long time) {
        ShowRemainingTimeCommand command = new ShowRemainingTimeCommand(time);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainView view : views) {
            view.showRemainingTime(time);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showBadge(int position, int number) {
        ShowBadgeCommand command = new ShowBadgeCommand(position, number);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainView view : views) {
            view.showBadge(position, number);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showAdFailed(AdProvider provider, String error) {
        ShowAdFailedCommand command = new ShowAdFailedCommand(provider, error);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainView view : views) {
            view.showAdFailed(provider, error);
        }
        viewCommands.afterApply(command);
    }

    public class ShowInterstitialAdCommand extends ViewCommand<MainView> {
        public final AdProvider adProvider;

        ShowInterstitialAdCommand(AdProvider adProvider) {
            super("showInterstitialAd", OneExecutionStateStrategy.class);
            this.adProvider = adProvider;
        }

        @Override
        public void apply(MainView view) {
            view.showInterstitialAd(this.adProvider);
        }
    }

    public class ShowExitAdCommand extends ViewCommand<MainView> {
        ShowExitAdCommand() {
            super("showExitAd", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MainView view) {
            view.showExitAd();
        }
    }

    public class ShowLoadingCommand extends ViewCommand<MainView> {
        ShowLoadingCommand() {
            super("loading", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(MainView view) {
            view.showLoading();
        }
    }

    public class HideLoadingCommand extends ViewCommand<MainView> {
        HideLoadingCommand() {
            super("loading", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(MainView view) {
            view.hideLoading();
        }
    }

    public class ShowMessageCommand extends ViewCommand<MainView> {
        public final String text;

        ShowMessageCommand(String text) {
            super("showMessage", OneExecutionStateStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(MainView view) {
            view.showMessage(this.text);
        }
    }

    public class HideLoading2Command extends ViewCommand<MainView> {
        HideLoading2Command() {
            super("hideLoading2", SkipStrategy.class);
        }

        @Override
        public void apply(MainView view) {
            view.hideLoading2();
        }
    }

    public class ShowAppsCommand extends ViewCommand<MainView> {
        public final List<App> apps;

        ShowAppsCommand(List<App> apps) {
            super("showApps", OneExecutionStateStrategy.class);
            this.apps = apps;
        }

        @Override
        public void apply(MainView view) {
            view.showApps(this.apps);
        }
    }

    public class ShowAdCommand extends ViewCommand<MainView> {
        public final AdProvider provider;
        public final String placement;
        public final long time;

        ShowAdCommand(AdProvider provider, String placement, long time) {
            super("showAd", OneExecutionStateStrategy.class);
            this.provider = provider;
            this.placement = placement;
            this.time = time;
        }

        @Override
        public void apply(MainView view) {
            view.showAd(this.provider, this.placement, this.time);
        }
    }

    public class UpdateTrafficCommand extends ViewCommand<MainView> {
        public final long speedUpload;
        public final int speedDownload;
        public final int totalUpload;
        public final int total;
        public final int progress;

        UpdateTrafficCommand(long speedUpload, int speedDownload, int totalUpload, int total, int progress) {
            super("updateTraffic", OneExecutionStateStrategy.class);
            this.speedUpload = speedUpload;
            this.speedDownload = speedDownload;
            this.totalUpload = totalUpload;
            this.total = total;
            this.progress = progress;
        }

        @Override
        public void apply(MainView view) {
            view.updateTraffic(this.speedUpload, this.speedDownload, this.totalUpload, this.total, this.progress);
        }
    }

    public class ShowProgressCommand extends ViewCommand<MainView> {
        ShowProgressCommand() {
            super("showProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MainView view) {
            view.showProgress();
        }
    }

    public class ShowEmptyStateCommand extends ViewCommand<MainView> {
        ShowEmptyStateCommand() {
            super("showEmptyState", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MainView view) {
            view.showEmptyState();
        }
    }

    public class ShowErrorDialogCommand extends ViewCommand<MainView> {
        ShowErrorDialogCommand() {
            super("showErrorDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MainView view) {
            view.showErrorDialog();
        }
    }

    public class ShowUpdateDialogCommand extends ViewCommand<MainView> {
        ShowUpdateDialogCommand() {
            super("showUpdateDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MainView view) {
            view.showUpdateDialog();
        }
    }

    public class ShowRemainingTimeCommand extends ViewCommand<MainView> {
        public final long time;

        ShowRemainingTimeCommand(long time) {
            super("showRemainingTime", OneExecutionStateStrategy.class);
            this.time = time;
        }

        @Override
        public void apply(MainView view) {
            view.showRemainingTime(this.time);
        }
    }

    public class ShowBadgeCommand extends ViewCommand<MainView> {
        public final int position;
        public final int number;

        ShowBadgeCommand(int position, int number) {
            super("showBadge", OneExecutionStateStrategy.class);
            this.position = position;
            this.number = number;
        }

        @Override
        public void apply(MainView view) {
            view.showBadge(this.position, this.number);
        }
    }

    public class ShowAdFailedCommand extends ViewCommand<MainView> {
        public final AdProvider provider;
        public final String error;

        ShowAdFailedCommand(AdProvider provider, String error) {
            super("showAdFailed", OneExecutionStateStrategy.class);
            this.provider = provider;
            this.error = error;
        }

        @Override
        public void apply(MainView view) {
            view.showAdFailed(this.provider, this.error);
        }
    }
}
