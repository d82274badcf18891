/*
 * Event "browserPresetLaunched" that carries the page's url under key "url".
 */
package host.mate.vpn.data.entities.analytics

import host.mate.vpn.data.entities.firebase.WebPage

class BrowserPresetLaunched(webPage: WebPage) : AnalyticEvent(mapOf("url" to webPage.url))
