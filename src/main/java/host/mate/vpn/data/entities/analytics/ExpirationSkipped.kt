/*
 * Singleton event named "expirationSkipped", with no attributes.
 */
package host.mate.vpn.data.entities.analytics

object ExpirationSkipped : AnalyticEvent()
