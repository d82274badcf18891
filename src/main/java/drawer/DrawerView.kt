package drawer

import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

interface DrawerView : MvpView {

    /**
     * AddToEndSingle keeps only the latest call and replays it when the view reattaches.
     */
    @AddToEndSingle
    fun setLoading(isLoading: Boolean)

    /**
     * OneExecution commands run once and are not replayed after reattach.
     */
    @OneExecution
    fun showError(message: String)

    @AddToEndSingle
    fun showLink(link: String)

    @OneExecution
    fun showMessage(message: CharSequence)

    @OneExecution
    fun close()

    @OneExecution
    fun hideProgress()

    @OneExecution
    fun showShare(referralCode: String, username: String, subject: String)
}
