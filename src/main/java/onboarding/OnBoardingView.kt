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
    fun setNextButtonText(purchase: Boolean, text: CharSequence?)

    /**
     * Both calls share the tag "mode", so showing one replaces the other in the saved state
     * and only the latest is replayed on reattach.
     */
    @StateStrategyType(value = AddToEndSingleTagStrategy::class, tag = "mode")
    fun hidePriceAndTerms()

    @StateStrategyType(value = AddToEndSingleTagStrategy::class, tag = "mode")
    fun showPriceAndTerms()

    /**
     * Not replayed when the view reattaches, so the gift dialog is shown once.
     */
    @OneExecution
    fun showChurnGift()

    @AddToEndSingle
    fun showPages(pages: List<OnBoardingPage>)

    @AddToEndSingle
    fun showPeriodPrices(trialPeriod: Pair<Int, Period>, subscriptionPeriod: Pair<Int, Period>, price: String)

    @AddToEndSingle
    fun setPageSelected(page: Int, animate: Boolean)

    @OneExecution
    fun showBillingRetry()

    @AddToEndSingle
    fun showDismissButton(show: Boolean)

    @AddToEndSingle
    fun showContinueWithBasicButton(show: Boolean)
}
