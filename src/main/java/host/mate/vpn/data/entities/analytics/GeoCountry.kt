/*
 * User attribute keyed "geoCountry" that holds the given string.
 */
package host.mate.vpn.data.entities.analytics

class GeoCountry(value: String) : Attribute(value)
