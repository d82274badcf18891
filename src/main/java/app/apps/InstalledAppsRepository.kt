/*
 * Lists installed apps that have a launcher activity, with icon, label and package name, as an
 * RxJava Single. The package query runs when the Single is subscribed, and any error becomes an
 * empty list.
 */
package app.apps

import android.content.Context
import android.content.Intent
import host.mate.vpn.data.entities.appslist.App
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter

class InstalledAppsRepository(

    private val context: Context,

    ) : AppsListProvider {

    /**
     * Errors thrown while querying or loading icons reach subscribers as an empty list instead of
     * onError.
     */
    override fun getAppsList(): Single<List<App>> = Single
        .create<List<App>> { loadLaunchableApps(it) }
        .onErrorReturn { emptyListOnError(it) }


    private fun loadLaunchableApps(emitter: SingleEmitter<List<App>>) {
        val mainIntent = Intent(Intent.ACTION_MAIN, null)
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER)

        val pm = context.packageManager
        // Only activities matching MAIN plus LAUNCHER are returned, so an app with two launcher
        // activities yields two entries.
        val list = pm.queryIntentActivities(mainIntent, 0)
        val result = arrayListOf<App>()

        for (info in list) {
            val icon = info.activityInfo.loadIcon(pm)
            val label = info.loadLabel(pm).toString()
            val packageName = info.activityInfo.packageName

            result.add(App(icon, label, packageName))
        }

        // The whole list is emitted at once after the loop.
        emitter.onSuccess(result)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun emptyListOnError(error: Throwable): List<App> {
        return emptyList()
    }
}
