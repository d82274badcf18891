/*
 * Supplies the server list screen: it reads the selected server, saves a server with a favorites
 * flag, and builds a flat list of group headers, each followed by its servers. observeServerList
 * first loads the business-flow remote config, whose ignoreServerGroups flag picks grouping by
 * country code or by category, then loads the servers and flattens them. Every public call
 * subscribes on the io scheduler and delivers on the main thread.
 */
package app.business

import app.remoteconfig.RemoteConfigSource
import app.scheduler.SchedulerProvider
import servers.ServersRepository
import host.mate.vpn.data.entities.firebase.BusinessFlowRemoteConfig
import host.mate.vpn.data.entities.server.GroupItem
import host.mate.vpn.data.entities.server.Server
import host.mate.vpn.data.entities.server.ServerItem
import host.mate.vpn.data.entities.server.ServerListItem
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

class ServerListFlow(
    private val serversRepository: ServersRepository,
    private val remoteConfigRepository: RemoteConfigSource,
    private val schedulerProvider: SchedulerProvider
) {

    fun getSelectedServer(): Single<Server> {
        return serversRepository.getSelectedServer()
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())
    }

    fun observeServerList(): Single<List<ServerListItem>> {

        return remoteConfigRepository
            .businessFlowConfig
            .flatMap(::serversForConfig)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())
    }

    private fun serversForConfig(config: BusinessFlowRemoteConfig): Single<List<ServerListItem>> {
        // A missing flag counts as false, so category grouping is the default.
        val ignoreServerGroups = config.ignoreServerGroups ?: false
        return serversRepository.serverList()
            .map { servers -> groupServers(ignoreServerGroups, servers) }
    }

    private fun groupServers(
        ignoreServerGroups: Boolean,
        servers: List<Server>
    ): List<ServerListItem> = if (ignoreServerGroups) {
        val items = arrayListOf<ServerListItem>()
        // Countries keep the order in which they first appear; e.g. servers A(US), B(DE), C(US)
        // give a US header, A, C, then a DE header, B.
        servers.map { it.countryISO }
            .distinct()
            .forEach { iso ->
                items.add(GroupItem(iso))
                val serverItems = servers.filter { it.countryISO == iso }
                    .map { ServerItem(it) }
                items.addAll(serverItems)
            }
        items.toList()
    } else {
        val items = arrayListOf<ServerListItem>()
        servers.map { it.category }
            .distinct()
            .sortedByDescending { it.weight }
            .forEach { category ->
                items.add(GroupItem(category.name))
                val serverItems = servers.filter { it.category.name == category.name }
                    .map { ServerItem(it) }
                items.addAll(serverItems)
            }
        items.toList()
    }

    fun saveServer(
        server: Server,
        favorites: Boolean
    ): Completable {
        // Completion and errors from the repository pass through unchanged and are only moved to
        // the main thread.
        return serversRepository.saveServer(server, favorites)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())
    }

}
