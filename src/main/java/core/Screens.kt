package core

import app.router.Screen
import app.ui.core.Navigator

/**
 * The screen the splash replaces itself with: subscribers go to the main screen, free users to
 * onboarding with the launch action.
 */
object Screens {
    fun getMainScreen(): Screen = Navigator.openMain()

    fun getOnBoardingScreen(action: String?): Screen = Navigator.openOnBoarding(action)
}
