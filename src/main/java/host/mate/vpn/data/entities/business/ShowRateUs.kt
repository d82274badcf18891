/*
 * BusinessEvent singleton with no data, separate from the RateApp reward type.
 */
package host.mate.vpn.data.entities.business

object ShowRateUs : BusinessEvent()
