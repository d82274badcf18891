/*
 * Wraps a free-form status string as an Attribute and passes it on unchanged.
 */
package host.mate.vpn.data.entities.analytics

class PurchaseStatus(value: String) : Attribute(value)
