/*
 * Supplies a ServersPresenter instance to whoever holds this provider.
 */
package app.servers

import host.mate.vpn.ui.presentation.servers.ServersPresenter

interface ServersPresenterProvider {

    fun getPresenter(): ServersPresenter
}
