/*
 * Singleton event named "billingRetryShown", with no attributes.
 */
package host.mate.vpn.data.entities.analytics

object BillingRetryShown : AnalyticEvent()
