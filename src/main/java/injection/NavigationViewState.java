/*
 * Converts each NavigationView call into a ViewCommand kept in the shared viewCommands queue,
 * calling beforeApply first, then the method on every attached view, then afterApply. When no view
 * is attached the method stops after beforeApply, so the queue holds whatever the strategy left
 * there. Tags group opposing calls: show and hide of the banner share one tag, and the two page
 * switches share another.
 */
package injection;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.AddToEndSingleTagStrategy;

/**
 * Moxy view state for NavigationView: each call is queued by the strategy its interface declares,
 * forwarded to the attached views and replayed to views that attach later.
 */
public class NavigationViewState extends MvpViewState<NavigationView> implements NavigationView {
    /**
     * No duplicate check is made; repeating showBanner just replaces the queued banner command,
     * though each attached view still receives every call.
     */
    @Override
    public void showBanner() {
        ShowBannerCommand command = new ShowBannerCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (NavigationView view : views) {
            view.showBanner();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void hideBanner() {
        HideBannerCommand command = new HideBannerCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (NavigationView view : views) {
            view.hideBanner();
        }
        viewCommands.afterApply(command);
    }

    /**
     * AddToEndSingleStrategy keeps only the newest command of this class: selectBottomTab(1) then
     * selectBottomTab(2) leaves a single command with type 2, so the tab is not replayed twice.
     */
    @Override
    public void selectBottomTab(int type) {
        SelectBottomTabCommand command = new SelectBottomTabCommand(type);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (NavigationView view : views) {
            view.selectBottomTab(type);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Same rule as selectBottomTab: only the latest visible value is kept, so true then false
     * replays just false.
     */
    @Override
    public void setTrialVisible(boolean visible) {
        SetTrialVisibleCommand command = new SetTrialVisibleCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (NavigationView view : views) {
            view.setTrialVisible(visible);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showConnectionPage() {
        ShowConnectionPageCommand command = new ShowConnectionPageCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (NavigationView view : views) {
            view.showConnectionPage();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showBrowserPage() {
        ShowBrowserPageCommand command = new ShowBrowserPageCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (NavigationView view : views) {
            view.showBrowserPage();
        }
        viewCommands.afterApply(command);
    }

    /**
     * Sharing the tag "banner" with HideBannerCommand means AddToEndSingleTagStrategy drops
     * whichever of the pair is queued before adding this one, so only the last banner decision
     * survives.
     */
    public class ShowBannerCommand extends ViewCommand<NavigationView> {
        ShowBannerCommand() {
            super("banner", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(NavigationView view) {
            view.showBanner();
        }
    }

    public class HideBannerCommand extends ViewCommand<NavigationView> {
        HideBannerCommand() {
            super("banner", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(NavigationView view) {
            view.hideBanner();
        }
    }

    public class SelectBottomTabCommand extends ViewCommand<NavigationView> {
        public final int type;

        SelectBottomTabCommand(int type) {
            super("selectBottomTab", AddToEndSingleStrategy.class);
            this.type = type;
        }

        @Override
        public void apply(NavigationView view) {
            view.selectBottomTab(this.type);
        }
    }

    public class SetTrialVisibleCommand extends ViewCommand<NavigationView> {
        public final boolean visible;

        SetTrialVisibleCommand(boolean visible) {
            super("setTrialVisible", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(NavigationView view) {
            view.setTrialVisible(this.visible);
        }
    }

    /**
     * The tag "page" is shared with ShowBrowserPageCommand: showConnectionPage then
     * showBrowserPage while detached leaves only the browser page command, so an attaching view
     * opens the browser page and not the connection page first.
     */
    public class ShowConnectionPageCommand extends ViewCommand<NavigationView> {
        ShowConnectionPageCommand() {
            super("page", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(NavigationView view) {
            view.showConnectionPage();
        }
    }

    public class ShowBrowserPageCommand extends ViewCommand<NavigationView> {
        ShowBrowserPageCommand() {
            super("page", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(NavigationView view) {
            view.showBrowserPage();
        }
    }
}
