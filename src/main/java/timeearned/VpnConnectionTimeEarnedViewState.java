package timeearned;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Moxy view state for VpnConnectionTimeEarnedView. Each call is queued by its strategy, forwarded to attached
 * views, and replayed to views that attach later.
 */
public class VpnConnectionTimeEarnedViewState extends MvpViewState<VpnConnectionTimeEarnedView> implements VpnConnectionTimeEarnedView {
    @Override
    public void dismiss() {
        DismissCommand command = new DismissCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (VpnConnectionTimeEarnedView view : views) {
            view.dismiss();
        }
        viewCommands.afterApply(command);
    }

    public class DismissCommand extends ViewCommand<VpnConnectionTimeEarnedView> {
        DismissCommand() {
            // Applied once, then dropped: a reattached view is not dismissed again.
            super("dismiss", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(VpnConnectionTimeEarnedView view) {
            view.dismiss();
        }
    }
}
