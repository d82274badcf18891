/*
 * Moxy view state for the presets screen. Each PresetsView method becomes a command that is
 * recorded, passed to every attached view, and then marked applied. The preset list and the search
 * button visibility use AddToEndSingleStrategy, so only their latest values are kept and replayed
 * to views that attach later. Keyboard hiding and input clearing use OneExecutionStateStrategy, so
 * they run once and then leave the queue.
 */
package app.browser.ui;

import host.mate.vpn.data.entities.firebase.Preset;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class PresetsViewState extends MvpViewState<PresetsView> implements PresetsView {
    @Override
    public void showOrHideSearchButton(boolean visible) {
        ShowOrHideSearchButtonCommand command = new ShowOrHideSearchButtonCommand(visible);
        // Recorded before the view check so a view that attaches later still receives the last
        // visibility value.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PresetsView view : views) {
            view.showOrHideSearchButton(visible);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void hideKeyboard() {
        HideKeyboardCommand command = new HideKeyboardCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            // When no view is attached, the early return leaves this one-execution command queued,
            // so the keyboard is hidden as soon as a view attaches.
            return;
        }

        for (PresetsView view : views) {
            view.hideKeyboard();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void clearInput() {
        // clearInput is backed by a command named ClearSearchInputCommand whose apply calls
        // clearInput, so the recorded name differs from the view method.
        ClearSearchInputCommand command = new ClearSearchInputCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PresetsView view : views) {
            view.clearInput();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showPresets(List<Preset> presets) {
        // The command holds the list reference itself, so a later replay shows whatever that list
        // contains at replay time.
        ShowPresetsCommand command = new ShowPresetsCommand(presets);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PresetsView view : views) {
            view.showPresets(presets);
        }
        viewCommands.afterApply(command);
    }

    public class ShowPresetsCommand extends ViewCommand<PresetsView> {
        public final List<Preset> presets;

        ShowPresetsCommand(List<Preset> presets) {
            // Each new preset list replaces the previous command, so only one list is ever
            // replayed.
            super("showPresets", AddToEndSingleStrategy.class);
            this.presets = presets;
        }

        @Override
        public void apply(PresetsView view) {
            view.showPresets(this.presets);
        }
    }

    public class ShowOrHideSearchButtonCommand extends ViewCommand<PresetsView> {
        public final boolean visible;

        ShowOrHideSearchButtonCommand(boolean visible) {
            super("showOrHideSearchButton", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(PresetsView view) {
            view.showOrHideSearchButton(this.visible);
        }
    }

    public class ClearSearchInputCommand extends ViewCommand<PresetsView> {
        ClearSearchInputCommand() {
            super("clearSearchInput", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PresetsView view) {
            view.clearInput();
        }
    }

    public class HideKeyboardCommand extends ViewCommand<PresetsView> {
        HideKeyboardCommand() {
            super("hideKeyboard", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PresetsView view) {
            view.hideKeyboard();
        }
    }
}
