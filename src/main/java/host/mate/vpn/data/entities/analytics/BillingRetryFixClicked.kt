/*
 * Singleton event named "billingRetryFixClicked", with no attributes.
 */
package host.mate.vpn.data.entities.analytics

object BillingRetryFixClicked : AnalyticEvent()
