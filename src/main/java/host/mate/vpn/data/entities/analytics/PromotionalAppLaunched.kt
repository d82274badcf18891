/*
 * Event "promotionalAppLaunched" that carries the app's fallback link under "app" and its
 * explicit-content flag under "explicitContent".
 */
package host.mate.vpn.data.entities.analytics

import host.mate.vpn.data.entities.firebase.App

class PromotionalAppLaunched(app: App) : AnalyticEvent(mapOf(
    "app" to app.appLinkFallbackUrl,
    "explicitContent" to app.explicitContent,
))
