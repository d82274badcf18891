/*
 * ConnectedDialogView, implemented by AppListDialog, is backed here by turning each call into a
 * command that viewCommands records before the attached views are called. dismiss, openApp and
 * openUri are one-shot: they are recorded, run on the views, then dropped in afterApply. setRating
 * is the only command that stays queued, so a recreated dialog shows the last rating while links
 * and dismissals are not repeated.
 */
package connected;

import android.net.Uri;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Moxy view state for ConnectedDialogView. Each call is queued by its strategy, forwarded to attached
 * views, and replayed to views that attach later.
 */
public class ConnectedDialogViewState extends MvpViewState<ConnectedDialogView> implements ConnectedDialogView {
    @Override
    public void dismiss() {
        DismissCommand command = new DismissCommand();
        viewCommands.beforeApply(command);

        // When no view is attached, the method stops after recording, so a one-shot command waits
        // in the queue and runs on the next attach instead of being lost.
        if (hasNotView()) {
            return;
        }

        for (ConnectedDialogView view : views) {
            view.dismiss();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void openApp(int appId) {
        // The id reaches openApp unchanged; the view looks it up in its own list and ignores an id
        // that is not there.
        OpenAppCommand command = new OpenAppCommand(appId);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ConnectedDialogView view : views) {
            view.openApp(appId);
        }
        // afterApply is where the one-shot strategy removes the command, so the app is not opened
        // again after a rotation.
        viewCommands.afterApply(command);
    }

    @Override
    public void openUri(Uri uri) {
        OpenUriCommand command = new OpenUriCommand(uri);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ConnectedDialogView view : views) {
            view.openUri(uri);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void setRating(int rating) {
        // For example, after setRating(2) then setRating(4), the earlier command is replaced, so a
        // new view receives only 4.
        SetRatingCommand command = new SetRatingCommand(rating);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ConnectedDialogView view : views) {
            view.setRating(rating);
        }
        viewCommands.afterApply(command);
    }

    public class DismissCommand extends ViewCommand<ConnectedDialogView> {
        DismissCommand() {
            // Applied once, then dropped: a reattached view is not dismissed again.
            super("dismiss", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ConnectedDialogView view) {
            view.dismiss();
        }
    }

    public class OpenAppCommand extends ViewCommand<ConnectedDialogView> {
        public final int appId;

        OpenAppCommand(int appId) {
            // The app is opened once.
            super("openApp", OneExecutionStateStrategy.class);
            this.appId = appId;
        }

        @Override
        public void apply(ConnectedDialogView view) {
            view.openApp(this.appId);
        }
    }

    public class OpenUriCommand extends ViewCommand<ConnectedDialogView> {
        public final Uri uri;

        OpenUriCommand(Uri uri) {
            // The link is opened once.
            super("openUri", OneExecutionStateStrategy.class);
            this.uri = uri;
        }

        @Override
        public void apply(ConnectedDialogView view) {
            view.openUri(this.uri);
        }
    }

    public class SetRatingCommand extends ViewCommand<ConnectedDialogView> {
        public final int rating;

        SetRatingCommand(int rating) {
            // Only the latest rating is kept and replayed.
            super("setRating", AddToEndSingleStrategy.class);
            this.rating = rating;
        }

        @Override
        public void apply(ConnectedDialogView view) {
            view.setRating(this.rating);
        }
    }
}
