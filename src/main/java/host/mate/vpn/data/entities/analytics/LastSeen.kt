/*
 * User attribute keyed "lastSeen" that holds a Long value.
 */
package host.mate.vpn.data.entities.analytics

class LastSeen(value: Long) : Attribute(value)
