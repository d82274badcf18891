/*
 * Sealed root for VPN events, separate from BusinessEvent and AdEvent.
 */
package host.mate.vpn.data.entities.business

sealed class VpnEvent
