/*
 * Records each OnBoardingView call as a command object, one nested ViewCommand class per method,
 * in the shared viewCommands queue and forwards it to every view in views between beforeApply and
 * afterApply. With no view attached a method stops after beforeApply, so the queue keeps what the
 * strategy left. Six methods use AddToEndSingleStrategy and keep only their newest call, the
 * loading pair and the price-and-terms pair each share a tag so the last of the two wins, and
 * messages, the churn gift and billing retry are one-shot.
 */
package onboarding;

import host.mate.vpn.data.entities.OnBoardingPage;
import host.mate.vpn.data.entities.firebase.Period;
import java.util.List;
import kotlin.Pair;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.AddToEndSingleTagStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Moxy view state for OnBoardingView: each call is queued by the strategy its interface declares,
 * forwarded to the attached views and replayed to views that attach later.
 */
public class OnBoardingViewState extends MvpViewState<OnBoardingView> implements OnBoardingView {
    /**
     * Reentry is not checked: a second showLoading replaces the queued one, but each attached view
     * is called again.
     */
    @Override
    public void showLoading() {
        ShowLoadingCommand command = new ShowLoadingCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (OnBoardingView view : views) {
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

        for (OnBoardingView view : views) {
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

        for (OnBoardingView view : views) {
            view.showMessage(text);
        }
        viewCommands.afterApply(command);
    }

    /**
     * The purchase flag and text go to the views as one call and are stored together in the
     * command.
     */
    @Override
    public void setNextButtonText(boolean purchase, CharSequence text) {
        SetNextButtonTextCommand command = new SetNextButtonTextCommand(purchase, text);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (OnBoardingView view : views) {
            view.setNextButtonText(purchase, text);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void hidePriceAndTerms() {
        HidePriceAndTermsCommand command = new HidePriceAndTermsCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (OnBoardingView view : views) {
            view.hidePriceAndTerms();
        }
        viewCommands.afterApply(command);
    }

    /**
     * Calling showPriceAndTerms twice in a row leaves a single queued command, since the second
     * removes the first by tag.
     */
    @Override
    public void showPriceAndTerms() {
        ShowPriceAndTermsCommand command = new ShowPriceAndTermsCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (OnBoardingView view : views) {
            view.showPriceAndTerms();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showChurnGift() {
        ShowChurnGiftCommand command = new ShowChurnGiftCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (OnBoardingView view : views) {
            view.showChurnGift();
        }
        viewCommands.afterApply(command);
    }

    /**
     * pages is typed List<? extends OnBoardingPage>, so any list of a page subtype is accepted and
     * handed on unchanged.
     */
    @Override
    public void showPages(List<? extends OnBoardingPage> pages) {
        ShowPagesCommand command = new ShowPagesCommand(pages);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (OnBoardingView view : views) {
            view.showPages(pages);
        }
        viewCommands.afterApply(command);
    }

    /**
     * The views receive the pairs and price exactly as given; nothing here checks that trialPeriod
     * and subscriptionPeriod differ or that price is non-empty.
     */
    @Override
    public void showPeriodPrices(Pair<Integer, ? extends Period> trialPeriod, Pair<Integer, ? extends Period> subscriptionPeriod, String price) {
        ShowPeriodPricesCommand command = new ShowPeriodPricesCommand(trialPeriod, subscriptionPeriod, price);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (OnBoardingView view : views) {
            view.showPeriodPrices(trialPeriod, subscriptionPeriod, price);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void setPageSelected(int page, boolean animate) {
        SetPageSelectedCommand command = new SetPageSelectedCommand(page, animate);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (OnBoardingView view : views) {
            view.setPageSelected(page, animate);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showBillingRetry() {
        ShowBillingRetryCommand command = new ShowBillingRetryCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (OnBoardingView view : views) {
            view.showBillingRetry();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showDismissButton(boolean show) {
        ShowDismissButtonCommand command = new ShowDismissButtonCommand(show);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (OnBoardingView view : views) {
            view.showDismissButton(show);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Passing false queues a false state too; the flag is replayed as given, not dropped.
     */
    @Override
    public void showContinueWithBasicButton(boolean show) {
        ShowContinueWithBasicButtonCommand command = new ShowContinueWithBasicButtonCommand(show);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (OnBoardingView view : views) {
            view.showContinueWithBasicButton(show);
        }
        viewCommands.afterApply(command);
    }

    /**
     * showLoading and hideLoading share the tag "loading"; showLoading then hideLoading while
     * detached leaves only HideLoadingCommand, so an attaching view starts with loading hidden.
     */
    public class ShowLoadingCommand extends ViewCommand<OnBoardingView> {
        ShowLoadingCommand() {
            super("loading", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(OnBoardingView view) {
            view.showLoading();
        }
    }

    public class HideLoadingCommand extends ViewCommand<OnBoardingView> {
        HideLoadingCommand() {
            super("loading", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(OnBoardingView view) {
            view.hideLoading();
        }
    }

    /**
     * Messages are one-shot; two sent while detached are both shown, in call order, on the next
     * attach.
     */
    public class ShowMessageCommand extends ViewCommand<OnBoardingView> {
        public final String text;

        ShowMessageCommand(String text) {
            super("showMessage", OneExecutionStateStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(OnBoardingView view) {
            view.showMessage(this.text);
        }
    }

    /**
     * Only the newest button state is kept: setNextButtonText(false, "Next") then
     * setNextButtonText(true, "Buy") replays just the second, purchase flag and text together.
     */
    public class SetNextButtonTextCommand extends ViewCommand<OnBoardingView> {
        public final boolean purchase;
        public final CharSequence text;

        SetNextButtonTextCommand(boolean purchase, CharSequence text) {
            super("setNextButtonText", AddToEndSingleStrategy.class);
            this.purchase = purchase;
            this.text = text;
        }

        @Override
        public void apply(OnBoardingView view) {
            view.setNextButtonText(this.purchase, this.text);
        }
    }

    /**
     * Hide and show of price and terms share the tag "mode": showPriceAndTerms followed by
     * hidePriceAndTerms while detached replays only the hide.
     */
    public class HidePriceAndTermsCommand extends ViewCommand<OnBoardingView> {
        HidePriceAndTermsCommand() {
            super("mode", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(OnBoardingView view) {
            view.hidePriceAndTerms();
        }
    }

    public class ShowPriceAndTermsCommand extends ViewCommand<OnBoardingView> {
        ShowPriceAndTermsCommand() {
            super("mode", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(OnBoardingView view) {
            view.showPriceAndTerms();
        }
    }

    /**
     * One-shot: the churn gift is shown once per call, on attach if no view was attached, and is
     * not replayed afterwards.
     */
    public class ShowChurnGiftCommand extends ViewCommand<OnBoardingView> {
        ShowChurnGiftCommand() {
            super("showChurnGift", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(OnBoardingView view) {
            view.showChurnGift();
        }
    }

    /**
     * AddToEndSingleStrategy: a second showPages call replaces the queued page list, and the
     * command keeps the list object itself rather than a copy.
     */
    public class ShowPagesCommand extends ViewCommand<OnBoardingView> {
        public final List<? extends OnBoardingPage> pages;

        ShowPagesCommand(List<? extends OnBoardingPage> pages) {
            super("showPages", AddToEndSingleStrategy.class);
            this.pages = pages;
        }

        @Override
        public void apply(OnBoardingView view) {
            view.showPages(this.pages);
        }
    }

    /**
     * Each Pair holds an Integer with a Period; both pairs and the price are replaced together by
     * the next showPeriodPrices call, so a replay never mixes values from two calls.
     */
    public class ShowPeriodPricesCommand extends ViewCommand<OnBoardingView> {
        public final Pair<Integer, ? extends Period> trialPeriod;
        public final Pair<Integer, ? extends Period> subscriptionPeriod;
        public final String price;

        ShowPeriodPricesCommand(Pair<Integer, ? extends Period> trialPeriod, Pair<Integer, ? extends Period> subscriptionPeriod, String price) {
            super("showPeriodPrices", AddToEndSingleStrategy.class);
            this.trialPeriod = trialPeriod;
            this.subscriptionPeriod = subscriptionPeriod;
            this.price = price;
        }

        @Override
        public void apply(OnBoardingView view) {
            view.showPeriodPrices(this.trialPeriod, this.subscriptionPeriod, this.price);
        }
    }

    /**
     * setPageSelected(2, true) then setPageSelected(3, false) while detached keeps only the
     * second, so an attaching view moves to page 3 with animate set to false.
     */
    public class SetPageSelectedCommand extends ViewCommand<OnBoardingView> {
        public final int page;
        public final boolean animate;

        SetPageSelectedCommand(int page, boolean animate) {
            super("setPageSelected", AddToEndSingleStrategy.class);
            this.page = page;
            this.animate = animate;
        }

        /**
         * The animate flag replayed is the one from the stored call, so a replay to a newly
         * attached view animates only if that call asked for it.
         */
        @Override
        public void apply(OnBoardingView view) {
            view.setPageSelected(this.page, this.animate);
        }
    }

    /**
     * Billing retry is one-shot: each call queued while detached prompts once on attach and is
     * then removed.
     */
    public class ShowBillingRetryCommand extends ViewCommand<OnBoardingView> {
        ShowBillingRetryCommand() {
            super("showBillingRetry", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(OnBoardingView view) {
            view.showBillingRetry();
        }
    }

    /**
     * Dismiss and continue-with-basic buttons are separate classes, so each keeps its own latest
     * flag; hiding one never removes the queued state of the other.
     */
    public class ShowDismissButtonCommand extends ViewCommand<OnBoardingView> {
        public final boolean show;

        ShowDismissButtonCommand(boolean show) {
            super("showDismissButton", AddToEndSingleStrategy.class);
            this.show = show;
        }

        @Override
        public void apply(OnBoardingView view) {
            view.showDismissButton(this.show);
        }
    }

    /**
     * Like ShowDismissButtonCommand, keeps only the newest show flag of its own class.
     */
    public class ShowContinueWithBasicButtonCommand extends ViewCommand<OnBoardingView> {
        public final boolean show;

        ShowContinueWithBasicButtonCommand(boolean show) {
            super("showContinueWithBasicButton", AddToEndSingleStrategy.class);
            this.show = show;
        }

        @Override
        public void apply(OnBoardingView view) {
            view.showContinueWithBasicButton(this.show);
        }
    }
}
