/*
 * Each view method wraps its arguments in a command and hands it to viewCommands before looking
 * for views. It then calls each attached view and passes the command back through afterApply.
 * Because the command is recorded first, a call made with no view attached is not lost. Four
 * commands use AddToEndSingleStrategy and two use OneExecutionStateStrategy. Each inner command
 * class keeps its arguments in public final fields and replays them in apply.
 */
package app.premium;

import java.util.List;

import host.mate.vpn.data.entities.firebase.Period;
import host.mate.vpn.data.entities.firebase.Product;

import kotlin.Pair;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Moxy view state for UpgradeToPremiumView. Each call is recorded as a command, forwarded to every attached
 * view, and replayed by its strategy to views that attach later.
 */
public class UpgradeToPremiumViewState extends MvpViewState<UpgradeToPremiumView> implements UpgradeToPremiumView {

    @Override
    public void showProducts(List<Product> products) {
        ShowProductsCommand command = new ShowProductsCommand(products);
        // Recording before the hasNotView check is what keeps commands issued while no view is
        // attached; moving it below the return would lose them.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            // afterApply is skipped here, so the command stays queued for the next view to attach.
            return;
        }

        // Every attached view gets the same arguments in turn.
        for (UpgradeToPremiumView view : views) {
            view.showProducts(products);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showTitle(CharSequence sequence) {
        ShowTitleCommand command = new ShowTitleCommand(sequence);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (UpgradeToPremiumView view : views) {
            view.showTitle(sequence);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showSelectedProduct(String sku, boolean selected) {
        ShowSelectedProductCommand command = new ShowSelectedProductCommand(sku, selected);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (UpgradeToPremiumView view : views) {
            view.showSelectedProduct(sku, selected);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showPrice(Pair<Integer, ? extends Period> trialPeriod, Pair<Integer, ? extends Period> subscriptionPeriod, String price) {
        // Both Pair arguments share a type, so the trial and subscription periods are told apart
        // only by position.
        ShowPriceCommand command = new ShowPriceCommand(trialPeriod, subscriptionPeriod, price);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (UpgradeToPremiumView view : views) {
            view.showPrice(trialPeriod, subscriptionPeriod, price);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showPurchaseDialog() {
        ShowPurchaseDialogCommand command = new ShowPurchaseDialogCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (UpgradeToPremiumView view : views) {
            view.showPurchaseDialog();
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

        for (UpgradeToPremiumView view : views) {
            view.showMessage(text);
        }
        viewCommands.afterApply(command);
    }

    public class ShowProductsCommand extends ViewCommand<UpgradeToPremiumView> {
        /**
         * Kept so that apply can repeat the call with the arguments first given.
         */
        public final List<Product> products;

        ShowProductsCommand(List<Product> products) {
            // AddToEndSingleStrategy drops earlier commands of this class when a new one is added,
            // so a reattached view gets only the latest list.
            super("showProducts", AddToEndSingleStrategy.class);
            this.products = products;
        }

        @Override
        public void apply(UpgradeToPremiumView view) {
            view.showProducts(products);
        }
    }

    public class ShowTitleCommand extends ViewCommand<UpgradeToPremiumView> {
        public final CharSequence sequence;

        ShowTitleCommand(CharSequence sequence) {
            // As with products, only the latest title is kept for replay.
            super("showTitle", AddToEndSingleStrategy.class);
            this.sequence = sequence;
        }

        @Override
        public void apply(UpgradeToPremiumView view) {
            view.showTitle(sequence);
        }
    }

    public class ShowSelectedProductCommand extends ViewCommand<UpgradeToPremiumView> {
        public final String sku;
        public final boolean selected;

        ShowSelectedProductCommand(String sku, boolean selected) {
            // Calling showSelectedProduct for sku A and then for sku B leaves only B's command, so
            // a view that attaches later is told only about B.
            super("showSelectedProduct", AddToEndSingleStrategy.class);
            this.sku = sku;
            this.selected = selected;
        }

        @Override
        public void apply(UpgradeToPremiumView view) {
            view.showSelectedProduct(sku, selected);
        }
    }

    public class ShowPriceCommand extends ViewCommand<UpgradeToPremiumView> {
        public final Pair<Integer, ? extends Period> trialPeriod;
        public final Pair<Integer, ? extends Period> subscriptionPeriod;
        public final String price;

        ShowPriceCommand(Pair<Integer, ? extends Period> trialPeriod, Pair<Integer, ? extends Period> subscriptionPeriod, String price) {
            // Each price call replaces the previous one for views that attach later.
            super("showPrice", AddToEndSingleStrategy.class);
            this.trialPeriod = trialPeriod;
            this.subscriptionPeriod = subscriptionPeriod;
            this.price = price;
        }

        @Override
        public void apply(UpgradeToPremiumView view) {
            view.showPrice(trialPeriod, subscriptionPeriod, price);
        }
    }

    public class ShowPurchaseDialogCommand extends ViewCommand<UpgradeToPremiumView> {
        ShowPurchaseDialogCommand() {
            // OneExecutionStateStrategy removes the command in afterApply, so once delivered the
            // dialog is not reopened for a view that attaches later.
            super("showPurchaseDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(UpgradeToPremiumView view) {
            view.showPurchaseDialog();
        }
    }

    public class ShowMessageCommand extends ViewCommand<UpgradeToPremiumView> {
        public final String text;

        ShowMessageCommand(String text) {
            // A message sent while no view is attached waits in the queue, is shown to the next
            // view, and is then removed.
            super("showMessage", OneExecutionStateStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(UpgradeToPremiumView view) {
            view.showMessage(text);
        }
    }
}
