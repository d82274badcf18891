/*
 * Passes the region string to Attribute unchanged, with no format check made here.
 */
package host.mate.vpn.data.entities.analytics

class RegionCode(value: String) : Attribute(value)
