package reward;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Moxy view state for RewardEarnedView. Each call is queued by its strategy, forwarded to attached
 * views, and replayed to views that attach later.
 */
public class RewardEarnedViewState extends MvpViewState<RewardEarnedView> implements RewardEarnedView {
    @Override
    public void dismiss() {
        DismissCommand command = new DismissCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RewardEarnedView view : views) {
            view.dismiss();
        }
        viewCommands.afterApply(command);
    }

    public class DismissCommand extends ViewCommand<RewardEarnedView> {
        DismissCommand() {
            // Applied once, then dropped: a reattached view is not dismissed again.
            super("dismiss", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RewardEarnedView view) {
            view.dismiss();
        }
    }
}
