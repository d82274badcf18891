/*
 * Commands the presenter sends to this screen; AddToEndSingle makes Moxy keep only the latest call
 * of each command and replay it to a reattached view.
 */
package appslist

import app.ui.core.LoadingView
import host.mate.vpn.data.entities.appslist.InstalledAppItem
import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle

interface InstalledAppsListView: MvpView, LoadingView {

    @AddToEndSingle
    fun setVpnWarningVisible(isVisible: Boolean)

    @AddToEndSingle
    fun showApps(appsList: List<InstalledAppItem>)

    @AddToEndSingle
    fun setApplyButtonVisible(isVisible: Boolean)

}
