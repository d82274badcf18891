/*
 * Records each DrawerView call as a command, then applies it to every attached view. Each method
 * runs the same three steps: beforeApply queues the command under its strategy, the early return
 * leaves it queued when no view is attached, and afterApply lets the strategy drop it once it is
 * delivered. AddToEndSingleStrategy commands keep only the newest of their kind for replay, while
 * OneExecutionStateStrategy ones are delivered once, either now or at the next attach.
 */
package drawer;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Moxy view state for DrawerView: each call is queued by the strategy its interface declares,
 * forwarded to the attached views and replayed to views that attach later.
 */
public class DrawerViewState extends MvpViewState<DrawerView> implements DrawerView {
    @Override
    public void setLoading(boolean isPremium) {
        SetLoadingCommand command = new SetLoadingCommand(isPremium);
        // Queuing happens before the view check, so a call made while no view is attached is still
        // replayed later. Example: setLoading(true) then setLoading(false) with no view leaves
        // only the false command, which the next attached view receives.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            // Returning here skips afterApply, so a one-shot command stays queued until a view
            // attaches and receives it then.
            return;
        }

        for (DrawerView view : views) {
            view.setLoading(isPremium);
        }
        // afterApply runs after every attached view has received the call; for one-shot commands
        // it removes them, so a view attached afterwards does not repeat them.
        viewCommands.afterApply(command);
    }

    @Override
    public void shareLink(String link) {
        // A share request made with no view attached waits in the queue and fires once on the next
        // attach; a second attach does not share again.
        ShareLinkCommand command = new ShareLinkCommand(link);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DrawerView view : views) {
            view.shareLink(link);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showUserId(String userId) {
        // Replaces any earlier ShowUserIdCommand, so a reattached view shows only the latest id.
        ShowUserIdCommand command = new ShowUserIdCommand(userId);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DrawerView view : views) {
            view.showUserId(userId);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showUserIdCopied(CharSequence userId) {
        // The copied-id notice is one-shot: it reaches the views present now and not a view that
        // attaches later, unless none was attached when it was sent.
        ShowUserIdCopiedCommand command = new ShowUserIdCopiedCommand(userId);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DrawerView view : views) {
            view.showUserIdCopied(userId);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showStorePage() {
        ShowStorePageCommand command = new ShowStorePageCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DrawerView view : views) {
            view.showStorePage();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showRestorePurchase() {
        ShowRestorePurchaseCommand command = new ShowRestorePurchaseCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DrawerView view : views) {
            view.showRestorePurchase();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void sendSupportEmail(String manufacturer, String os, String versionName) {
        // The three strings are stored on the command, so a deferred delivery still passes the
        // values given here.
        SendSupportEmailCommand command = new SendSupportEmailCommand(manufacturer, os, versionName);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DrawerView view : views) {
            view.sendSupportEmail(manufacturer, os, versionName);
        }
        viewCommands.afterApply(command);
    }

    public class SetLoadingCommand extends ViewCommand<DrawerView> {
        /**
         * Public final fields hold the call's arguments, which apply reads when the command is
         * replayed.
         */
        public final boolean isPremium;

        SetLoadingCommand(boolean isPremium) {
            super("setLoading", AddToEndSingleStrategy.class);
            this.isPremium = isPremium;
        }

        @Override
        public void apply(DrawerView view) {
            // Replays the stored argument, so a reattached view gets the last loading value rather
            // than a recomputed one.
            view.setLoading(this.isPremium);
        }
    }

    public class ShareLinkCommand extends ViewCommand<DrawerView> {
        public final String link;

        ShareLinkCommand(String link) {
            super("shareLink", OneExecutionStateStrategy.class);
            this.link = link;
        }

        @Override
        public void apply(DrawerView view) {
            view.shareLink(this.link);
        }
    }

    public class ShowUserIdCommand extends ViewCommand<DrawerView> {
        public final String userId;

        ShowUserIdCommand(String userId) {
            super("showUserId", AddToEndSingleStrategy.class);
            this.userId = userId;
        }

        @Override
        public void apply(DrawerView view) {
            view.showUserId(this.userId);
        }
    }

    public class ShowUserIdCopiedCommand extends ViewCommand<DrawerView> {
        public final CharSequence userId;

        ShowUserIdCopiedCommand(CharSequence userId) {
            super("showUserIdCopied", OneExecutionStateStrategy.class);
            this.userId = userId;
        }

        @Override
        public void apply(DrawerView view) {
            view.showUserIdCopied(this.userId);
        }
    }

    public class ShowStorePageCommand extends ViewCommand<DrawerView> {
        ShowStorePageCommand() {
            super("showStorePage", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DrawerView view) {
            view.showStorePage();
        }
    }

    public class ShowRestorePurchaseCommand extends ViewCommand<DrawerView> {
        ShowRestorePurchaseCommand() {
            super("showRestorePurchase", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DrawerView view) {
            view.showRestorePurchase();
        }
    }

    public class SendSupportEmailCommand extends ViewCommand<DrawerView> {
        public final String manufacturer;
        public final String os;
        public final String versionName;

        SendSupportEmailCommand(String manufacturer, String os, String versionName) {
            super("sendSupportEmail", OneExecutionStateStrategy.class);
            this.manufacturer = manufacturer;
            this.os = os;
            this.versionName = versionName;
        }

        @Override
        public void apply(DrawerView view) {
            view.sendSupportEmail(this.manufacturer, this.os, this.versionName);
        }
    }
}
