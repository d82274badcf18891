/*
 * Sealed root for reward kinds; it extends no event class.
 */
package host.mate.vpn.data.entities.business

sealed class RewardType
