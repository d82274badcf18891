/*
 * Singleton event named "browserExplicitConfirmed", with no attributes.
 */
package host.mate.vpn.data.entities.analytics

object BrowserExplicitConfirmed : AnalyticEvent()
