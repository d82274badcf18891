/*
 * User attribute keyed "appVersion" that holds the given string.
 */
package host.mate.vpn.data.entities.analytics

class AppVersion(value: String) : Attribute(value)
