package billingretry;

import app.ui.billingretry.BillingRetryView;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Moxy view state for BillingRetryView. Each call is queued by its strategy, forwarded to attached
 * views, and replayed to views that attach later.
 */
public class BillingRetryViewState extends MvpViewState<BillingRetryView> implements BillingRetryView {
    @Override
    public void dismiss() {
        DismissCommand command = new DismissCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (BillingRetryView view : views) {
            view.dismiss();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void openPaymentMethods() {
        OpenPaymentMethodsCommand command = new OpenPaymentMethodsCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (BillingRetryView view : views) {
            view.openPaymentMethods();
        }
        viewCommands.afterApply(command);
    }

    public class DismissCommand extends ViewCommand<BillingRetryView> {
        DismissCommand() {
            // Applied once, then dropped: a reattached view is not dismissed again.
            super("dismiss", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(BillingRetryView view) {
            view.dismiss();
        }
    }

    public class OpenPaymentMethodsCommand extends ViewCommand<BillingRetryView> {
        OpenPaymentMethodsCommand() {
            // The payment page is opened once, not again on reattach.
            super("openPaymentMethods", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(BillingRetryView view) {
            view.openPaymentMethods();
        }
    }
}
