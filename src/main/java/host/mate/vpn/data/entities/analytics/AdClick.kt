/*
 * Analytics event named literally "ad_click", with no attributes.
 */
package host.mate.vpn.data.entities.analytics

class AdClick : AnalyticEvent(name = "ad_click")
