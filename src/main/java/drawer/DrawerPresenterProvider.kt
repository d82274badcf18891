/*
 * Declares one getter through which an implementer supplies a DrawerPresenter.
 */
package drawer

import host.mate.vpn.ui.presentation.drawer.DrawerPresenter

interface DrawerPresenterProvider {
    fun getPresenter(): DrawerPresenter
}
