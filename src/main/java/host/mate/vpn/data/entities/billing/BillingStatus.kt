/*
 * Sealed root of billing outcomes: errors, cancellation, unsupported subscriptions and purchase
 * info.
 */
package host.mate.vpn.data.entities.billing

sealed class BillingStatus
