/*
 * Analytics event named literally "ad_view_rewarded", with no attributes.
 */
package host.mate.vpn.data.entities.analytics

class AdViewRewarded : AnalyticEvent(name = "ad_view_rewarded")
