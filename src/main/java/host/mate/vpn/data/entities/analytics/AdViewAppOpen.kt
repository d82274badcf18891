/*
 * Analytics event named literally "ad_view_appopen", with no attributes.
 */
package host.mate.vpn.data.entities.analytics

class AdViewAppOpen : AnalyticEvent(name = "ad_view_appopen")
