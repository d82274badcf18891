/*
 * Wraps one Server as a ServerListItem, so servers and GroupItems share one list type.
 */
package host.mate.vpn.data.entities.server

class ServerItem(
    val server: Server
) : ServerListItem()
