/*
 * View contract for the servers screen. Each command is AddToEndSingle, so Moxy keeps only its
 * latest call and replays it to reattached views.
 */
package app.servers

import ads.BannerView
import app.ui.core.LoadingView
import host.mate.vpn.data.entities.server.ServerListItem
import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle

interface ServersView: MvpView, LoadingView, BannerView {

    @AddToEndSingle
    fun setRefreshing(refreshing: Boolean)

    @AddToEndSingle
    fun showServers(servers: List<ServerListItem>)

    @AddToEndSingle
    fun selectServer(id: String)

}
