/*
 * Declares the screen commands the presenter drives through Moxy. AddToEndSingle keeps only the
 * latest call of each command in the view state, so it is replayed when a view reattaches, while
 * the purchase dialog command runs once.
 */
package app.premium

import app.ui.core.MessageView
import host.mate.vpn.data.entities.firebase.Period
import host.mate.vpn.data.entities.firebase.Product
import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

interface UpgradeToPremiumView : MvpView, MessageView {
    @AddToEndSingle
    fun showProducts(products: List<Product>)

    @AddToEndSingle
    fun showTitle(sequence: CharSequence)

    @AddToEndSingle
    fun showSelectedProduct(sku: String, selected: Boolean)

    @AddToEndSingle
    fun showPrice(
        trialPeriod: Pair<Int, Period>,
        subscriptionPeriod: Pair<Int, Period>,
        price: String
    )

    @OneExecution
    fun showPurchaseDialog()
}
