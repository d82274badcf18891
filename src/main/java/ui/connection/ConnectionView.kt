package ui.connection

import android.content.Intent
import attribution2.AppPrompt
import host.mate.vpn.data.entities.VpnState
import host.mate.vpn.data.entities.VpnTraffic
import host.mate.vpn.data.entities.server.Server
import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution
import moxy.viewstate.strategy.alias.Skip

/**
 * The connection screen. Strategies match ConnectionViewState: the latest server, trial, timer and
 * task-button state are replayed; store, share and VPN permission run once; state and traffic are
 * live only.
 */
interface ConnectionView : MvpView {

    @AddToEndSingle
    fun showSelectedServer(server: Server)

    @OneExecution
    fun openGooglePlay()

    @OneExecution
    fun openShareWith(message: String)

    @AddToEndSingle
    fun showOrHideTrial(show: Boolean)

    @OneExecution
    fun requestVpnPermissions(intent: Intent)

    /** Elapsed time of the current connection, in milliseconds. */
    @AddToEndSingle
    fun updateConnectionTime(millis: Long)

    @AddToEndSingle
    fun configureBottomBarButtons(prompt: AppPrompt)

    /** Free VPN time left, in milliseconds. */
    @AddToEndSingle
    fun updateConnectionTimeLeft(millis: Long)

    @Skip
    fun showTraffic(traffic: VpnTraffic)

    @Skip
    fun showConnectionState(state: VpnState, animate: Boolean)
}
