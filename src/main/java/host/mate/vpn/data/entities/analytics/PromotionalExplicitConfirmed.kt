/*
 * Singleton event named "promotionalExplicitConfirmed", with no attributes.
 */
package host.mate.vpn.data.entities.analytics

object PromotionalExplicitConfirmed : AnalyticEvent()
