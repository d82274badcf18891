/*
 * Singleton event named "expirationContinueForFreeClicked", with no attributes.
 */
package host.mate.vpn.data.entities.analytics

object ExpirationContinueForFreeClicked : AnalyticEvent()
