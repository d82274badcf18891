package attribution

import host.mate.vpn.data.entities.AppsFlyerConversion

import tb.p_2

/**
 * Source of the AppsFlyer conversion data used for attribution.
 */
interface ConversionSource {
    fun getConversion(): p_2<AppsFlyerConversion>
}
