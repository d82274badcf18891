/*
 * Creates a ConnectionPresenter by building a connection component from the app component with a
 * new ConnectionModule.
 */
package ui.connection

import host.mate.vpn.ApplicationLauncher
import host.mate.vpn.ui.presentation.connection.ConnectionPresenter

object ConnectionPresenterSupplier : () -> ConnectionPresenter {
    override fun invoke(): ConnectionPresenter {
        return ApplicationLauncher.appComponent()
            .createConnectionComponent(ConnectionModule())
            .presenter()
    }
}
