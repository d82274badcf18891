/*
 * PurchaseInfo variant that holds no Purchase, the counterpart of ExistingPurchase.
 */
package host.mate.vpn.data.entities.billing

class EmptyPurchase : PurchaseInfo()
