/*
 * Failure status with a message; isPurchase is false unless the caller sets it.
 */
package host.mate.vpn.data.entities.billing

class BillingError(val message: String, val isPurchase: Boolean = false) : BillingStatus()
