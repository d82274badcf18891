/*
 * Source of the app list, delivered once through an RxJava Single.
 */
package app.apps

import host.mate.vpn.data.entities.appslist.App
import io.reactivex.rxjava3.core.Single

interface AppsListProvider {

    fun getAppsList(): Single<List<App>>
}
