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

    @Override
    public void showNotice(boolean purchase, CharSequence text) {
        ShowNoticeCommand command = new ShowNoticeCommand(purchase, text);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (OnBoardingView view : views) {
            view.showNotice(purchase, text);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showPurchaseScreen() {
        ShowPurchaseScreenCommand command = new ShowPurchaseScreenCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (OnBoardingView view : views) {
            view.showPurchaseScreen();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showMainScreen() {
        ShowMainScreenCommand command = new ShowMainScreenCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (OnBoardingView view : views) {
            view.showMainScreen();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void finishOnboarding() {
        FinishOnboardingCommand command = new FinishOnboardingCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (OnBoardingView view : views) {
            view.finishOnboarding();
        }
        viewCommands.afterApply(command);
    }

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

    @Override
    public void showPeriodPrices(Pair<Integer, ? extends Period> price1, Pair<Integer, ? extends Period> price2, String cause) {
        ShowPeriodPricesCommand command = new ShowPeriodPricesCommand(price1, price2, cause);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (OnBoardingView view : views) {
            view.showPeriodPrices(price1, price2, cause);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void setPageSelected(int page, boolean fromButton) {
        SetPageSelectedCommand command = new SetPageSelectedCommand(page, fromButton);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (OnBoardingView view : views) {
            view.setPageSelected(page, fromButton);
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

        for (OnBoardingView view : views) {
            view.showProgress();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void setPurchaseAvailable(boolean availableProducts) {
        SetPurchaseAvailableCommand command = new SetPurchaseAvailableCommand(availableProducts);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (OnBoardingView view : views) {
            view.setPurchaseAvailable(availableProducts);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void setLoading(boolean isLoading) {
        SetLoadingCommand command = new SetLoadingCommand(isLoading);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (OnBoardingView view : views) {
            view.setLoading(isLoading);
        }
        viewCommands.afterApply(command);
    }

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

    public class ShowNoticeCommand extends ViewCommand<OnBoardingView> {
        public final boolean purchase;
        public final CharSequence text;

        ShowNoticeCommand(boolean purchase, CharSequence text) {
            super("showNotice", AddToEndSingleStrategy.class);
            this.purchase = purchase;
            this.text = text;
        }

        @Override
        public void apply(OnBoardingView view) {
            view.showNotice(this.purchase, this.text);
        }
    }

    public class ShowPurchaseScreenCommand extends ViewCommand<OnBoardingView> {
        ShowPurchaseScreenCommand() {
            super("mode", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(OnBoardingView view) {
            view.showPurchaseScreen();
        }
    }

    public class ShowMainScreenCommand extends ViewCommand<OnBoardingView> {
        ShowMainScreenCommand() {
            super("mode", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(OnBoardingView view) {
            view.showMainScreen();
        }
    }

    public class FinishOnboardingCommand extends ViewCommand<OnBoardingView> {
        FinishOnboardingCommand() {
            super("finishOnboarding", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(OnBoardingView view) {
            view.finishOnboarding();
        }
    }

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

    public class ShowPeriodPricesCommand extends ViewCommand<OnBoardingView> {
        public final Pair<Integer, ? extends Period> price1;
        public final Pair<Integer, ? extends Period> price2;
        public final String cause;

        ShowPeriodPricesCommand(Pair<Integer, ? extends Period> price1, Pair<Integer, ? extends Period> price2, String cause) {
            super("showPeriodPrices", AddToEndSingleStrategy.class);
            this.price1 = price1;
            this.price2 = price2;
            this.cause = cause;
        }

        @Override
        public void apply(OnBoardingView view) {
            view.showPeriodPrices(this.price1, this.price2, this.cause);
        }
    }

    public class SetPageSelectedCommand extends ViewCommand<OnBoardingView> {
        public final int page;
        public final boolean fromButton;

        SetPageSelectedCommand(int page, boolean fromButton) {
            super("setPageSelected", AddToEndSingleStrategy.class);
            this.page = page;
            this.fromButton = fromButton;
        }

        @Override
        public void apply(OnBoardingView view) {
            view.setPageSelected(this.page, this.fromButton);
        }
    }

    public class ShowProgressCommand extends ViewCommand<OnBoardingView> {
        ShowProgressCommand() {
            super("showProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(OnBoardingView view) {
            view.showProgress();
        }
    }

    public class SetPurchaseAvailableCommand extends ViewCommand<OnBoardingView> {
        public final boolean availableProducts;

        SetPurchaseAvailableCommand(boolean availableProducts) {
            super("setPurchaseAvailable", AddToEndSingleStrategy.class);
            this.availableProducts = availableProducts;
        }

        @Override
        public void apply(OnBoardingView view) {
            view.setPurchaseAvailable(this.availableProducts);
        }
    }

    public class SetLoadingCommand extends ViewCommand<OnBoardingView> {
        public final boolean isLoading;

        SetLoadingCommand(boolean isLoading) {
            super("setLoading", AddToEndSingleStrategy.class);
            this.isLoading = isLoading;
        }

        @Override
        public void apply(OnBoardingView view) {
            view.setLoading(this.isLoading);
        }
    }
}
