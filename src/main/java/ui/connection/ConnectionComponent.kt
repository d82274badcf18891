/*
 * Exposes the ConnectionPresenter built by the connection dependency graph.
 */
package ui.connection

import host.mate.vpn.ui.presentation.connection.ConnectionPresenter

interface ConnectionComponent {
    fun presenter(): ConnectionPresenter
}
