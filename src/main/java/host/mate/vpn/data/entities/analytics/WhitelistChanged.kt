/*
 * Object event with no properties of its own, shared across all reports.
 */
package host.mate.vpn.data.entities.analytics

object WhitelistChanged : AnalyticEvent()
