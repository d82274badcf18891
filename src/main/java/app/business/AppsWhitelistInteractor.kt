/*
 * Builds the data for the app whitelist screen, saves whitelist changes and reports whether the
 * VPN is up. getInstalledAppItems joins the installed apps with the whitelisted package names,
 * flags each app, sorts the result and puts a label item first. updateWhitelist writes the changes
 * and logs an analytics event once they are saved. Both streams subscribe on the io scheduler and
 * deliver on the main thread.
 */
package app.business

import app.apps.AppsListProvider
import app.scheduler.SchedulerProvider
import vpn.VpnManager
import app.vpn.events.AnalyticsReporter
import whitelist.WhitelistRepository
import host.mate.vpn.data.entities.VpnState
import host.mate.vpn.data.entities.appslist.App
import host.mate.vpn.data.entities.appslist.AppItem
import host.mate.vpn.data.entities.appslist.InstalledAppItem
import host.mate.vpn.data.entities.appslist.LabelItem
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

class AppsWhitelistInteractor(
    private val installedAppsRepository: AppsListProvider,
    private val whitelistRepository: WhitelistRepository,
    private val vpnRepository: VpnManager,
    private val analyticsRepository: AnalyticsReporter,
    private val schedulerProvider: SchedulerProvider
) {

    fun updateWhitelist(whitelistQuery: Map<String, Boolean>): Completable {
        // The analytics event is logged only when the repository's Completable completes, so a
        // failed update logs nothing.
        return whitelistRepository.updateWhitelist(whitelistQuery)
            .doOnComplete { analyticsRepository.logWhitelistChanged() }
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())
    }

    fun getInstalledAppItems(): Single<List<InstalledAppItem>> {
        // zip waits for both sources and fails if either of them fails, so a partial list is never
        // emitted.
        return Single.zip(
            installedAppsRepository.getAppsList(),
            whitelistRepository.getWhitelistedPackages()
        ) { appsList: List<App>, whitelistPackages: List<String> ->
            appsList to whitelistPackages
        }
            .map {

                val appsList = it.first
                val whitelistPackages = it.second

                // EXCLUDE APP
                val filteredAppsList = appsList.filter { app ->
                    app.packageName != "host.mate.vpn"
                }.map { app ->
                    AppItem(
                        app,
                        whitelistPackages.contains(app.packageName)
                    )
                }.sortedWith(
                    compareBy<AppItem>(
                        { !it.inWhiteList },
                        { it.app.appName }
                    )
                )

                // LabelItem is always the first element, so an empty app list still yields
                // [LabelItem].
                ArrayList<InstalledAppItem>().also { res ->
                    res += listOf(LabelItem)
                    res += filteredAppsList
                }.toList()
            }
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())
    }

    fun isVpnConnected(): Boolean {
        // Reads the state synchronously; any state other than DISCONNECTED returns true.
        return vpnRepository.state != VpnState.DISCONNECTED
    }
}
