package connected

import android.net.Uri
import app.dialog.presenter.DialogView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

/**
 * The promotional app list shown after a connect.
 */
interface ConnectedDialogView : DialogView {

    /**
     * Opens the app with the given App.id; run once, not replayed on reattach.
     */
    @OneExecution
    fun openApp(appId: Int)

    @OneExecution
    fun openUri(uri: Uri)

    /**
     * The selected rating is state: the latest one is replayed to a reattached view.
     */
    @AddToEndSingle
    fun setRating(rating: Int)
}
