/*
 * Singleton event named "expirationShown", with no attributes.
 */
package host.mate.vpn.data.entities.analytics

object ExpirationShown : AnalyticEvent()
