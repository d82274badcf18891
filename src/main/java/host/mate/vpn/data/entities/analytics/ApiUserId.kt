/*
 * User attribute keyed "apiUserId" that holds the given string.
 */
package host.mate.vpn.data.entities.analytics

class ApiUserId(value: String) : Attribute(value)
