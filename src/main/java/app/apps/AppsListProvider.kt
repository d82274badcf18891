package app.apps

import host.mate.vpn.data.entities.appslist.App
import tb.p_2

/**
 * InstalledAppsRepository implements this and yields an empty list on error.
 */
interface AppsListProvider {

    fun getAppsList(): p_2<List<App>>
}
