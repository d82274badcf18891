/*
 * A single shared entry that carries no app, unlike AppItem.
 */
package host.mate.vpn.data.entities.appslist

object LabelItem : InstalledAppItem()
