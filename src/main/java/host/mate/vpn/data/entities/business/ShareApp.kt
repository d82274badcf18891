/*
 * RewardType singleton with no data, so equality is identity with its one instance.
 */
package host.mate.vpn.data.entities.business

object ShareApp : RewardType()
