/*
 * Sealed root of business events, so a when over its subclasses can be checked for exhaustiveness.
 */
package host.mate.vpn.data.entities.business

sealed class BusinessEvent
