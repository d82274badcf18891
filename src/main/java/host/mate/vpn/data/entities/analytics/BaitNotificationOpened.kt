/*
 * Singleton event named "baitNotificationOpened", with no attributes.
 */
package host.mate.vpn.data.entities.analytics

object BaitNotificationOpened : AnalyticEvent()
