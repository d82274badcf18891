/*
 * Singleton event named "churnNotificationOpened", with no attributes.
 */
package host.mate.vpn.data.entities.analytics

object ChurnNotificationOpened : AnalyticEvent()
