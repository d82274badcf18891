package connectionexpired

import app.dialog.presenter.DialogView
import app.ui.core.LoadingView

/**
 * The dialog shown when the free connection time has run out.
 */
interface ConnectionExpiredDialogView : DialogView, LoadingView
