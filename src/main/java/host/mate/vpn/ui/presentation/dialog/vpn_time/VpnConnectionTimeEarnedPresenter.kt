/*
 * Presenter for the time-earned dialog; its only action closes the view when the user dismisses
 * it.
 */
package host.mate.vpn.ui.presentation.dialog.vpn_time

import host.mate.vpn.ui.presentation.BasePresenter
import timeearned.VpnConnectionTimeEarnedView

class VpnConnectionTimeEarnedPresenter() : BasePresenter<VpnConnectionTimeEarnedView>() {

    fun onDismissClicked() {
        viewState.dismiss()
    }
}
