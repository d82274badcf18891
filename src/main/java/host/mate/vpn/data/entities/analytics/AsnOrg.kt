/*
 * User attribute keyed "asnOrg" that holds the given string.
 */
package host.mate.vpn.data.entities.analytics

class AsnOrg(value: String) : Attribute(value)
