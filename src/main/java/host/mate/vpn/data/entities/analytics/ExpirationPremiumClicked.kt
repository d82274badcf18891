/*
 * Singleton event named "expirationPremiumClicked", with no attributes.
 */
package host.mate.vpn.data.entities.analytics

object ExpirationPremiumClicked : AnalyticEvent()
