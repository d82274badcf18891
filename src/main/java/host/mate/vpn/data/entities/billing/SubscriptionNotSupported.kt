/*
 * Billing status with no data, reporting that subscriptions are unavailable.
 */
package host.mate.vpn.data.entities.billing

class SubscriptionNotSupported : BillingStatus()
