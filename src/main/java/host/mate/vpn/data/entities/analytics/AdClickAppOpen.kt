/*
 * Analytics event named literally "ad_click_appopen", with no attributes.
 */
package host.mate.vpn.data.entities.analytics

class AdClickAppOpen : AnalyticEvent(name = "ad_click_appopen")
