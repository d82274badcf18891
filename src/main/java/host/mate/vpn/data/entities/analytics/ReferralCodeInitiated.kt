/*
 * Singleton referral event that passes no name or map to AnalyticEvent.
 */
package host.mate.vpn.data.entities.analytics

object ReferralCodeInitiated : AnalyticEvent()
