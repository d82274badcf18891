/*
 * Sealed root for app-list entries, so a when over them can be checked for exhaustiveness.
 */
package host.mate.vpn.data.entities.appslist

sealed class InstalledAppItem
