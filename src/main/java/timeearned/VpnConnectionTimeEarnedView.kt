package timeearned

import app.dialog.presenter.DialogView

/**
 * The "time earned" dialog: adds no members to DialogView.
 */
interface VpnConnectionTimeEarnedView : DialogView
