/*
 * Analytics event named literally "ad_view_interstitial", with no attributes.
 */
package host.mate.vpn.data.entities.analytics

class AdViewInterstitial : AnalyticEvent(name = "ad_view_interstitial")
