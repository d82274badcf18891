/*
 * BusinessEvent singleton with no data, unlike ShowRewardedAdToOpenBrowser, which carries a URL or
 * query.
 */
package host.mate.vpn.data.entities.business

object ShowBrowser : BusinessEvent()
