/*
 * Singleton event named "promotionalDisabled", with no attributes.
 */
package host.mate.vpn.data.entities.analytics

object PromotionalDisabled : AnalyticEvent()
