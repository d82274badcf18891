/*
 * Hands the Boolean straight to Attribute, whereas UserType turns its flag into text first.
 */
package host.mate.vpn.data.entities.analytics

class VpnConfigured(configured: Boolean) : Attribute(configured)
