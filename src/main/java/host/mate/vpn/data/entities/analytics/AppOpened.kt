/*
 * Singleton event named "appOpened", with no attributes.
 */
package host.mate.vpn.data.entities.analytics

object AppOpened : AnalyticEvent()
