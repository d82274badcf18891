/*
 * Analytics event named literally "ad_view", with no attributes.
 */
package host.mate.vpn.data.entities.analytics

class AdView : AnalyticEvent(name = "ad_view")
