/*
 * Pairs an App with its whitelist flag as one list entry.
 */
package host.mate.vpn.data.entities.appslist

data class AppItem(val app: App, val inWhiteList: Boolean) : InstalledAppItem()
