/*
 * Singleton event whose name comes from its class, "addVpnMinutesClicked", with no attributes.
 */
package host.mate.vpn.data.entities.analytics

object AddVpnMinutesClicked : AnalyticEvent()
