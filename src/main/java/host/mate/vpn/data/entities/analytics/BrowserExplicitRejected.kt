/*
 * Singleton event named "browserExplicitRejected", with no attributes.
 */
package host.mate.vpn.data.entities.analytics

object BrowserExplicitRejected : AnalyticEvent()
