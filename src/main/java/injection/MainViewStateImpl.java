/*
 * Turns each MainView call into a command object, one nested ViewCommand class per method, whose
 * apply repeats the call so it can be stored in the shared viewCommands queue and run again. Every
 * method takes the same three steps: beforeApply lets the command's strategy edit the queue, the
 * call goes to each view in views, and afterApply lets the strategy finish, which for one-shot
 * commands removes them. With no view attached a method returns after the first step, so the
 * command stays queued in whatever form its strategy left it.
 */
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
    /**
     * Skipping afterApply when detached is what holds a OneExecutionStateStrategy command: three
     * interstitial requests made while no view is attached sit as three queued commands and are
     * applied in call order, each once, when a view attaches.
     */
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
        // afterApply runs only after every attached view has been called; for a one-shot command
        // it removes the command here, so it is not replayed to a view attaching later.
        viewCommands.afterApply(command);
    }

    @Override
    public void showAppOpenAd() {
        // Carries no arguments, so repeated calls while detached queue identical commands that all
        // run on attach.
        ShowAppOpenAdCommand command = new ShowAppOpenAdCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainView view : views) {
            view.showAppOpenAd();
        }
        viewCommands.afterApply(command);
    }

    /**
     * No check of the current state is made here; calling showLoading twice in a row just replaces
     * the queued command with an equal one, while each attached view is still called twice.
     */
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

    /**
     * Messages are one-shot: two messages sent while detached are both shown, in call order, on
     * the next attach, then dropped from the queue.
     */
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

    /**
     * Under SkipStrategy the command is never stored, so hideLoading2 reaches only the views
     * attached at the moment of the call and is lost entirely when there are none.
     */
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

    /**
     * The command keeps the very list object it was given, so a replay passes that same object
     * rather than a copy taken at call time.
     */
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
    public void showRewardEarned(long timeLeftInMillis, int rewardInMinutes, int largeRewardInMinutes, int currentRewardInARow, int rewardsUntilBigRewardCount) {
        ShowRewardEarnedCommand command = new ShowRewardEarnedCommand(timeLeftInMillis, rewardInMinutes, largeRewardInMinutes, currentRewardInARow, rewardsUntilBigRewardCount);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainView view : views) {
            view.showRewardEarned(timeLeftInMillis, rewardInMinutes, largeRewardInMinutes, currentRewardInARow, rewardsUntilBigRewardCount);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Store page, rate dialog and in-app review requests are all one-shot: each request queued
     * while detached runs once on the next attach and is then removed.
     */
    @Override
    public void showStorePage() {
        ShowStorePageCommand command = new ShowStorePageCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainView view : views) {
            view.showStorePage();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showRateAppDialog() {
        ShowRateAppDialogCommand command = new ShowRateAppDialogCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainView view : views) {
            view.showRateAppDialog();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showInAppReview() {
        ShowInAppReviewCommand command = new ShowInAppReviewCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainView view : views) {
            view.showInAppReview();
        }
        viewCommands.afterApply(command);
    }

    /**
     * Cancel and schedule have different tags and are both one-shot, so neither removes the other
     * from the queue: scheduleBaitNotification then cancelBaitNotification while detached replays
     * the schedule first and the cancel second.
     */
    @Override
    public void cancelBaitNotification() {
        CancelBaitNotificationCommand command = new CancelBaitNotificationCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainView view : views) {
            view.cancelBaitNotification();
        }
        viewCommands.afterApply(command);
    }

    /**
     * Each remaining-time update is queued separately: values 300 then 240 sent while detached are
     * applied as 300 and then 240 on attach, ending on 240.
     */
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

    /**
     * afterMinutes and loopMinutes are passed through unchanged; a call made while detached delays
     * the scheduling call itself until a view attaches.
     */
    @Override
    public void scheduleBaitNotification(int afterMinutes, int loopMinutes) {
        ScheduleBaitNotificationCommand command = new ScheduleBaitNotificationCommand(afterMinutes, loopMinutes);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainView view : views) {
            view.scheduleBaitNotification(afterMinutes, loopMinutes);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Unlike showAd, this command carries no time value; only provider and placement are captured.
     */
    @Override
    public void showRewardedAdNow(AdProvider provider, String placement) {
        ShowRewardedAdNowCommand command = new ShowRewardedAdNowCommand(provider, placement);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainView view : views) {
            view.showRewardedAdNow(provider, placement);
        }
        viewCommands.afterApply(command);
    }

    /**
     * The string passed to super is the command's tag, compared by tag-based strategies; the class
     * passed with it decides how the queue treats the command.
     */
    public class ShowInterstitialAdCommand extends ViewCommand<MainView> {
        public final AdProvider adProvider;

        ShowInterstitialAdCommand(AdProvider adProvider) {
            super("showInterstitialAd", OneExecutionStateStrategy.class);
            this.adProvider = adProvider;
        }

        /**
         * apply is the path used when the queue replays the command, so it must make the same view
         * call with the same arguments as the direct loop in showInterstitialAd.
         */
        @Override
        public void apply(MainView view) {
            view.showInterstitialAd(this.adProvider);
        }
    }

    public class ShowAppOpenAdCommand extends ViewCommand<MainView> {
        ShowAppOpenAdCommand() {
            super("showAppOpenAd", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MainView view) {
            view.showAppOpenAd();
        }
    }

    /**
     * The tag "loading" is shared with HideLoadingCommand, and AddToEndSingleTagStrategy removes
     * any queued command with that tag before adding the new one, so showLoading then hideLoading
     * while detached leaves only HideLoadingCommand and the attaching view ends with loading
     * hidden.
     */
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

    /**
     * Its tag is not "loading", so it neither removes nor replaces a queued ShowLoadingCommand; a
     * queued showLoading is still replayed after a hideLoading2 call.
     */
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

    /**
     * Provider, placement and time are fixed when the command is built; a replay after a delay
     * passes the original time value, not a fresh one.
     */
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

    /**
     * The five reward values are captured together at call time so a replay shows one consistent
     * set, such as the time left, minutes per reward and streak counts from the same call.
     */
    public class ShowRewardEarnedCommand extends ViewCommand<MainView> {
        public final long timeLeftInMillis;
        public final int rewardInMinutes;
        public final int largeRewardInMinutes;
        public final int currentRewardInARow;
        public final int rewardsUntilBigRewardCount;

        ShowRewardEarnedCommand(long timeLeftInMillis, int rewardInMinutes, int largeRewardInMinutes, int currentRewardInARow, int rewardsUntilBigRewardCount) {
            super("showRewardEarned", OneExecutionStateStrategy.class);
            this.timeLeftInMillis = timeLeftInMillis;
            this.rewardInMinutes = rewardInMinutes;
            this.largeRewardInMinutes = largeRewardInMinutes;
            this.currentRewardInARow = currentRewardInARow;
            this.rewardsUntilBigRewardCount = rewardsUntilBigRewardCount;
        }

        @Override
        public void apply(MainView view) {
            view.showRewardEarned(this.timeLeftInMillis, this.rewardInMinutes, this.largeRewardInMinutes, this.currentRewardInARow, this.rewardsUntilBigRewardCount);
        }
    }

    public class ShowStorePageCommand extends ViewCommand<MainView> {
        ShowStorePageCommand() {
            super("showStorePage", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MainView view) {
            view.showStorePage();
        }
    }

    public class ShowRateAppDialogCommand extends ViewCommand<MainView> {
        ShowRateAppDialogCommand() {
            super("showRateAppDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MainView view) {
            view.showRateAppDialog();
        }
    }

    public class ShowInAppReviewCommand extends ViewCommand<MainView> {
        ShowInAppReviewCommand() {
            super("showInAppReview", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MainView view) {
            view.showInAppReview();
        }
    }

    public class CancelBaitNotificationCommand extends ViewCommand<MainView> {
        CancelBaitNotificationCommand() {
            super("cancelBaitNotification", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MainView view) {
            view.cancelBaitNotification();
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

    public class ScheduleBaitNotificationCommand extends ViewCommand<MainView> {
        public final int afterMinutes;
        public final int loopMinutes;

        ScheduleBaitNotificationCommand(int afterMinutes, int loopMinutes) {
            super("scheduleBaitNotification", OneExecutionStateStrategy.class);
            this.afterMinutes = afterMinutes;
            this.loopMinutes = loopMinutes;
        }

        @Override
        public void apply(MainView view) {
            view.scheduleBaitNotification(this.afterMinutes, this.loopMinutes);
        }
    }

    public class ShowRewardedAdNowCommand extends ViewCommand<MainView> {
        public final AdProvider provider;
        public final String placement;

        ShowRewardedAdNowCommand(AdProvider provider, String placement) {
            super("showRewardedAdNow", OneExecutionStateStrategy.class);
            this.provider = provider;
            this.placement = placement;
        }

        @Override
        public void apply(MainView view) {
            view.showRewardedAdNow(this.provider, this.placement);
        }
    }
}
