/*
 * Reward that grants VPN time; connectAfter marks whether to connect once the time is granted.
 */
package host.mate.vpn.data.entities.business

data class AddVpnTime(val connectAfter: Boolean) : RewardType()
