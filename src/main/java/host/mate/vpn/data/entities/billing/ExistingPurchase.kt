/*
 * PurchaseInfo variant that carries a Play Billing Purchase object.
 */
package host.mate.vpn.data.entities.billing

import com.android.billingclient.api.Purchase

class ExistingPurchase(val purchase: Purchase) : PurchaseInfo()
