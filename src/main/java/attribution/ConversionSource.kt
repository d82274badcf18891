/*
 * Supplies the AppsFlyer conversion data asynchronously as a single-value Single.
 */
package attribution

import host.mate.vpn.data.entities.AppsFlyerConversion

import io.reactivex.rxjava3.core.Single

interface ConversionSource {
    fun getConversion(): Single<AppsFlyerConversion>
}
