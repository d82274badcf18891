/*
 * Sealed base for list entries, enabling exhaustive when checks over its subclasses.
 */
package host.mate.vpn.data.entities.server

sealed class ServerListItem
