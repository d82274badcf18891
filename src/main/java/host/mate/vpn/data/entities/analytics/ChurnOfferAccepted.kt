/*
 * Singleton event named "churnOfferAccepted", with no attributes.
 */
package host.mate.vpn.data.entities.analytics

object ChurnOfferAccepted : AnalyticEvent()
