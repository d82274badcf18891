/*
 * Analytics event named literally "ad_click_interstitial", with no attributes.
 */
package host.mate.vpn.data.entities.analytics

class AdClickInterstitial : AnalyticEvent(name = "ad_click_interstitial")
