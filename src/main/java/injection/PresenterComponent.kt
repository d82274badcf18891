/*
 * Exposes the navigation and main presenters built from the presenter-level dependency graph.
 */
package injection

import host.mate.vpn.ui.presentation.main.MainPresenter
import host.mate.vpn.ui.presentation.main.NavigationPresenter

interface PresenterComponent {
    val navigationPresenter: NavigationPresenter
    val mainPresenter: MainPresenter
}
