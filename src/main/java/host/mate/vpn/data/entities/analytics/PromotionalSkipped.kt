/*
 * Singleton analytics event that calls the AnalyticEvent constructor with no arguments, so it
 * carries no map.
 */
package host.mate.vpn.data.entities.analytics

object PromotionalSkipped : AnalyticEvent()
