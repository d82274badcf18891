package splash

import host.mate.vpn.ui.presentation.splash.SplashPresenter

/**
 * The splash screen's child component.
 */
interface SplashComponent {
    val splashPresenter: SplashPresenter
}
