/*
 * Singleton event named "browserUrlLoadStarted", with no attributes.
 */
package host.mate.vpn.data.entities.analytics

object BrowserUrlLoadStarted : AnalyticEvent()
