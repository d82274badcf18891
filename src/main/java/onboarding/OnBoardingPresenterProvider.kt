/*
 * Lets a host hand out its onboarding presenter on request.
 */
package onboarding

import host.mate.vpn.ui.presentation.onboarding.OnBoardingPresenter

interface OnBoardingPresenterProvider {

    fun getPresenter(): OnBoardingPresenter
}
