/*
 * Declares the commands the drawer presenter sends to its Moxy view. AddToEndSingle commands stay
 * in the view state, keeping only the latest call of each, and are replayed to a reattached view,
 * while OneExecution commands run only once.
 */
package drawer

import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

interface DrawerView : MvpView {

    @AddToEndSingle
    fun setLoading(isPremium: Boolean)

    @OneExecution
    fun shareLink(link: String)

    @AddToEndSingle
    fun showUserId(userId: String)

    @OneExecution
    fun showUserIdCopied(userId: CharSequence)

    @OneExecution
    fun showStorePage()

    @OneExecution
    fun showRestorePurchase()

    @OneExecution
    fun sendSupportEmail(manufacturer: String, os: String, versionName: String)
}
