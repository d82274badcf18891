/*
 * Singleton event named "promotionalExplicitRejected", with no attributes.
 */
package host.mate.vpn.data.entities.analytics

object PromotionalExplicitRejected : AnalyticEvent()
