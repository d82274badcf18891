/*
 * Singleton event named "churnNotificationSent", with no attributes.
 */
package host.mate.vpn.data.entities.analytics

object ChurnNotificationSent : AnalyticEvent()
