/*
 * Analytics event named literally "ad_click_banner", with no attributes.
 */
package host.mate.vpn.data.entities.analytics

class AdClickBanner : AnalyticEvent(name = "ad_click_banner")
