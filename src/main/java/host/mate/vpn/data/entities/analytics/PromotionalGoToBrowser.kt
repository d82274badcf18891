/*
 * Defines a parameterless analytics event as a Kotlin object, so every report reuses one shared
 * instance.
 */
package host.mate.vpn.data.entities.analytics

object PromotionalGoToBrowser : AnalyticEvent()
