/*
 * Stores the onboarding-done flag through ChurnGiftState: onboarding counts as done exactly when
 * the churn gift is marked shown.
 */
package app.onboarding2

import churn.ChurnGiftState

class OnBoardingStoreImpl(private val onBoardingPreference: ChurnGiftState) : OnBoardingStore {
    override fun isOnBoardingDone(): Boolean = onBoardingPreference.isChurnGiftShown()

    override fun markOnBoardingDone() {
        onBoardingPreference.markChurnGiftShown()
    }
}
