/*
 * List entry holding an optional group name and premium flag, both null by default.
 */
package host.mate.vpn.data.entities.server

class GroupItem(
    val name: String? = null,
    val isPremium: Boolean? = null
) : ServerListItem()
