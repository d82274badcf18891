/*
 * Single shared instance, built with the AnalyticEvent constructor's no-argument form.
 */
package host.mate.vpn.data.entities.analytics

object ReferralLinkCopied : AnalyticEvent()
