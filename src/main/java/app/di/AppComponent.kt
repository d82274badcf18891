/*
 * Declares the app-wide dependency graph built from AppModule. The companion factory wraps an
 * Application in that module. The inject methods fill members on the application and on four
 * activities. The create methods open child graphs, each seeded with a per-screen module instance.
 * Child graphs can draw on every binding here, including the Singleton-scoped Application and
 * FirebaseStorage, so each child graph sees the same instance of each.
 */
package app.di

import android.app.Application
import app.browser.ui.BrowserPresenterModule
import app.browser.ui.BrowserPresenterFactory
import app.dialog.presenter.DialogPresenterFactory
import app.dialog.presenter.DialogPresenters
import app.premium.PremiumPresenterProvider
import app.premium.PremiumModule
import app.servers.ServersModule
import app.servers.ServersPresenterProvider
import appslist.InstalledAppsPresenterFactory
import appslist.InstalledAppsPresenterProvider
import dagger.Component
import drawer.DrawerModule
import drawer.DrawerPresenterProvider
import host.mate.vpn.ui.presentation.main.MainActivity
import host.mate.vpn.ui.presentation.onboarding.OnBoardingActivity
import host.mate.vpn.ui.presentation.splash.SplashActivity
import host.mate.vpn.ui.presentation.web.WebInfoActivity
import injection.PresenterComponent
import injection.PresenterModule
import javax.inject.Singleton
import onboarding.OnBoardingModule
import onboarding.OnBoardingPresenterProvider
import ui.connection.ConnectionComponent
import ui.connection.ConnectionModule
import splash.SplashComponent
import splash.SplashModule
import app.web.WebInfoPresenterFactory
import app.web.WebInfoModule

@[Component(modules = [AppModule::class]) Singleton]
interface AppComponent {

    companion object Factory {
        /**
         * Builds a fresh graph around the given Application on every call, so keep and reuse the
         * returned component if Singleton bindings must stay shared.
         */
        fun create(application: Application) = AppComponents.builder()
            .appModule(AppModule(application))
            .build()
    }

    fun injectApplication(application: Application)

    // Activities

    fun injectSplashActivity(activity: SplashActivity)

    /**
     * Each inject method fills the Inject-annotated members of the passed object; call it before
     * those members are read.
     */
    fun injectWebInfoActivity(activity: WebInfoActivity)

    fun injectOnBoardingActivity(activity: OnBoardingActivity)

    fun injectMainActivity(activity: MainActivity)

    // Fragments

    fun createInstalledAppsComponent(module: InstalledAppsPresenterFactory): InstalledAppsPresenterProvider

    /**
     * Each create method takes a module instance, so values held in that module's constructor (for
     * WebInfoModule, the page to show) reach that child graph's providers.
     */
    fun createPresenterComponent(module: PresenterModule): PresenterComponent

    fun createOnBoardingComponent(module: OnBoardingModule): OnBoardingPresenterProvider

    fun createPremiumComponent(module: PremiumModule): PremiumPresenterProvider

    fun createServersComponent(module: ServersModule): ServersPresenterProvider

    fun createDialogComponent(module: DialogPresenterFactory): DialogPresenters

    fun createWebInfoPresenterFactory(module: WebInfoModule): WebInfoPresenterFactory

    fun createDrawerComponent(module: DrawerModule): DrawerPresenterProvider

    fun createSplashComponent(module: SplashModule): SplashComponent

    // Connection Components

    fun createConnectionComponent(module: ConnectionModule): ConnectionComponent

    /**
     * Each call builds a separate child graph from the given module.
     */
    fun createBrowserComponent(module: BrowserPresenterModule): BrowserPresenterFactory
}
