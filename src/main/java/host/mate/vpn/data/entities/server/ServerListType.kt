/*
 * Integer constants naming two list types, with fewer or more free servers.
 */
package host.mate.vpn.data.entities.server

object ServerListType {

    const val FEW_FREE_SERVERS = 1

    const val MORE_FREE_SERVERS = 2
}
