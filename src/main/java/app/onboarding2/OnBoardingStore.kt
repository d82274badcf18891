/*
 * Defines checking and recording whether onboarding has finished.
 */
package app.onboarding2

interface OnBoardingStore {
    fun isOnBoardingDone(): Boolean
    fun markOnBoardingDone()
}
