/*
 * Billing status with no data; it is a class, not an object, so each use creates a new instance.
 */
package host.mate.vpn.data.entities.billing

class CancelledByUser : BillingStatus()
