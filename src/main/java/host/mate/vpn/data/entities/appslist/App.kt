/*
 * Holds one installed app's display data; its icon may be null.
 */
package host.mate.vpn.data.entities.appslist

import android.graphics.drawable.Drawable

data class App(val appIcon: Drawable?, val appName: String, val packageName: String)
