package onboarding

import app.ui.core.LoadingView
import app.ui.core.MessageView
import host.mate.vpn.data.entities.OnBoardingPage
import host.mate.vpn.data.entities.firebase.Period
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.StateStrategyType
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

interface OnBoardingView : MvpView, LoadingView, MessageView {

    @AddToEndSingle
    fun showNotice(purchase: Boolean, text: CharSequence?)

    /**
     * Both screen calls share the tag "mode", so showing one replaces the other in the saved state
     * and only the latest is replayed on reattach.
     */
    @StateStrategyType(value = AddToEndSingleTagStrategy::class, tag = "mode")
    fun showPurchaseScreen()

    @StateStrategyType(value = AddToEndSingleTagStrategy::class, tag = "mode")
    fun showMainScreen()

    /**
     * Not replayed when the view reattaches, so finishing runs once.
     */
    @OneExecution
    fun finishOnboarding()

    @AddToEndSingle
    fun showPages(pages: List<OnBoardingPage>)

    @AddToEndSingle
    fun showPeriodPrices(price1: Pair<Int, Period>, price2: Pair<Int, Period>, cause: String)

    @AddToEndSingle
    fun setPageSelected(page: Int, fromButton: Boolean)

    @OneExecution
    fun showProgress()

    @AddToEndSingle
    fun setPurchaseAvailable(availableProducts: Boolean)

    @AddToEndSingle
    fun setLoading(isLoading: Boolean)
}
