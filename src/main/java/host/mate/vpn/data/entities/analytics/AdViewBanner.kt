/*
 * Analytics event named literally "ad_view_banner", with no attributes.
 */
package host.mate.vpn.data.entities.analytics

class AdViewBanner : AnalyticEvent(name = "ad_view_banner")
