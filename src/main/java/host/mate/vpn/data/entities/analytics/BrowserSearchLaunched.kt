/*
 * Singleton event named "browserSearchLaunched", with no attributes.
 */
package host.mate.vpn.data.entities.analytics

object BrowserSearchLaunched : AnalyticEvent()
