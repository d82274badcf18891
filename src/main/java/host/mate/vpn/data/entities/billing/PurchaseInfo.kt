/*
 * Abstract but not sealed branch of BillingStatus that groups the purchase-result variants.
 */
package host.mate.vpn.data.entities.billing

abstract class PurchaseInfo : BillingStatus()
