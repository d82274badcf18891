/*
 * Builds one user-attribute map from an AppsFlyer conversion result, with seven keys that each
 * start with "afAttribution" followed by a bracketed field label.
 */
package host.mate.vpn.data.entities.analytics

import host.mate.vpn.data.entities.AppsFlyerConversion

/**
 * Null string fields become "". isFirstLaunch gives "yes" only when it is exactly true, so both
 * null and false give "no". Keys look like "afAttribution [Campaign]".
 */
class AfAttribution(afConversion: AppsFlyerConversion) : Attribute(mapOf(
    nameForAnalytics(AfAttribution::class.simpleName) + " [ADGroup]" to (afConversion.adgroup ?: ""),
    nameForAnalytics(AfAttribution::class.simpleName) + " [ADSet]" to (afConversion.adset ?: ""),
    nameForAnalytics(AfAttribution::class.simpleName) + " [Campaign]" to (afConversion.campaign ?: ""),
    nameForAnalytics(AfAttribution::class.simpleName) + " [Channel]" to (afConversion.channel ?: ""),
    nameForAnalytics(AfAttribution::class.simpleName) + " [isFirstLaunch]" to (if (afConversion.isFirstLaunch == true) "yes" else "no"),
    nameForAnalytics(AfAttribution::class.simpleName) + " [Media Source]" to (afConversion.mediaSource ?: ""),
    nameForAnalytics(AfAttribution::class.simpleName) + " [Status]" to (afConversion.status ?: ""),
))
