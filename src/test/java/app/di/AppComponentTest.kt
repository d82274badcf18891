/*
 * Builds the application component through ApplicationLauncher inside a test harness. It creates
 * every child component from its module or factory and pulls one presenter from each. The checks
 * are that no presenter is null and that no two presenters share a class. The dialog and browser
 * components are created once and each supplies several presenters.
 */
package app.di

import androidx.fragment.app.FragmentActivity
import app.browser.ui.BrowserPresenterModule
import app.dialog.presenter.DialogPresenterFactory
import app.premium.PremiumModule
import app.servers.ServersModule
import app.web.PrivacyPolicyPage
import app.web.WebInfoModule
import appslist.InstalledAppsPresenterFactory
import drawer.DrawerModule
import host.mate.vpn.ApplicationLauncher
import host.mate.vpn.data.entities.firebase.Preset
import injection.PresenterModule
import onboarding.OnBoardingModule
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import splash.SplashModule
import testkit.*
import ui.connection.ConnectionModule

/** The component the real ApplicationLauncher builds hands every screen its presenter. */
@RunWith(RobolectricTestRunner::class)
class AppComponentTest {

    @Test
    fun everyChildComponentBuildsItsPresenters() = AppHarness().use {
        val c = ApplicationLauncher.appComponent()
        // `get()` returns the activity without driving it through its lifecycle. It only serves as
        // a constructor argument for PresenterModule.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).get()
        // This single dialog component supplies seven presenters in the list below.
        val dialogs = c.createDialogComponent(DialogPresenterFactory())
        // The browser component is built from a URL, a flag and a preset with an empty list, and
        // it supplies three presenters.
        val browser = c.createBrowserComponent(BrowserPresenterModule("https://example.org", true, Preset("News", false, emptyList())))
        // PresenterModule appears twice, with and without the action string, so that its main and
        // navigation presenters are each covered.
        val presenters = listOf(
            c.createPresenterComponent(PresenterModule(activity, "action")).mainPresenter,
            c.createPresenterComponent(PresenterModule(activity)).navigationPresenter,
            c.createConnectionComponent(ConnectionModule()).presenter(),
            c.createInstalledAppsComponent(InstalledAppsPresenterFactory()).getPresenter(),
            dialogs.getBillingRetryPresenter(), dialogs.getVpnConnectionRewardEarnedPresenter(),
            dialogs.getChurnGiftPresenter(), dialogs.getVpnConnectionTimeEarnedPresenter(),
            dialogs.getConnectionExpiredPresenter(), dialogs.getRestorePurchasePresenter(),
            dialogs.getConnectedPresenter(),
            browser.getBrowserPresenter(), browser.getInAppBrowserPresenter(), browser.getPresetPresenter(),
            c.createPremiumComponent(PremiumModule()).getPresenter(),
            c.createServersComponent(ServersModule()).getPresenter(),
            c.createDrawerComponent(DrawerModule()).getPresenter(),
            c.createSplashComponent(SplashModule(null)).splashPresenter,
            c.createWebInfoPresenterFactory(WebInfoModule(PrivacyPolicyPage(true))).getPresenter(),
            c.createOnBoardingComponent(OnBoardingModule(false, null)).getPresenter(),
        )
        // Any binding that yields null fails here.
        presenters.forEach { assertNotNull(it) }
        // Each screen gets its own presenter class.
        assertEquals(presenters.size, presenters.map { it.javaClass }.distinct().size)
    }
}
