/*
 * Sealed root for ad events such as interstitial, app-open and rewarded ads.
 */
package host.mate.vpn.data.entities.business

sealed class AdEvent
