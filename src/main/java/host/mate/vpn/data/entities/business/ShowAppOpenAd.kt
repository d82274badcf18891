/*
 * AdEvent singleton with no data that requests the app-open ad.
 */
package host.mate.vpn.data.entities.business

object ShowAppOpenAd : AdEvent()
