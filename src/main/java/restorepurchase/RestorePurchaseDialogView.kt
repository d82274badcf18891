package restorepurchase

import app.dialog.presenter.DialogView
import app.ui.core.LoadingView
import app.ui.core.MessageView

/**
 * The restore-purchase dialog opened from the drawer.
 */
interface RestorePurchaseDialogView : DialogView, LoadingView, MessageView
