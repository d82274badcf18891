/*
 * Moxy view contract for showing and hiding loading.
 */
package app.ui.core

import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.StateStrategyType

interface LoadingView {

    /**
     * With a shared tag, only the latest show or hide is replayed to reattached views.
     */
    @StateStrategyType(value = AddToEndSingleTagStrategy::class, tag = "loading")
    fun showLoading()

    @StateStrategyType(value = AddToEndSingleTagStrategy::class, tag = "loading")
    fun hideLoading()

}
