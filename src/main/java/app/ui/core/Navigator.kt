/*
 * Builds router Screen objects for the app's destinations. Each public open method wraps a private
 * builder in a lambda passed to a fragment or activity screen creator. The lambda receives a
 * FragmentFactory or a Context and returns a Fragment or an Intent. Activity screens carry their
 * arguments as an intent action or extras; fragment screens carry them through each fragment's own
 * factory method.
 */
package app.ui.core

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import appslist.InstalledAppsListFragment
import app.browser.ui.InAppBrowserFragment
import injection.NavigationFragment
import app.premium.UpgradeToPremiumFragment
import app.servers.ServersFragment
import app.web.WebInfoPage
import app.router.Screen
import app.navigation.Destination.Companion.create as ActivityScreen
import app.navigation.FragmentDestination.Companion.create as FragmentScreen
import host.mate.vpn.ui.presentation.main.MainActivity
import host.mate.vpn.ui.presentation.onboarding.OnBoardingActivity
import host.mate.vpn.ui.presentation.web.WebInfoActivity

/**
 * Holds no state; each open call builds a new Screen wrapping its own lambda.
 */
object Navigator {
    /**
     * newTab is passed on as the browser fragment's checkOnStart flag.
     */
    fun openSearch(urlOrQuery: String, newTab: Boolean): Screen =
        FragmentScreen { createSearchFragment(urlOrQuery, newTab, it) }

    fun openInstalledApps(): Screen = FragmentScreen { createInstalledAppsFragment(it) }

    fun openMain(action: String? = null): Screen = ActivityScreen { createMainIntent(action, it) }

    fun openNavigation(): Screen = FragmentScreen { createNavigationFragment(it) }

    fun openServers(): Screen = FragmentScreen { createServersFragment(it) }

    fun openUpgradeToPremium(): Screen = FragmentScreen { createUpgradeToPremiumFragment(it) }

    /**
     * The page object is captured by the lambda and put into the intent only when the screen is
     * built.
     */
    fun openWebInfo(webPage: WebInfoPage): Screen =
        ActivityScreen { createWebInfoIntent(webPage, it) }

    /** The purchase screen. */
    fun openIb(): Screen = openUpgradeToPremium()

    /** Onboarding scrolled to its purchase page. */
    fun openSubscription(): Screen = ActivityScreen { createOnBoardingIntent(null, true, it) }

    /** Onboarding opened with the launch action (free users after the splash). */
    fun openOnBoarding(action: String?): Screen = ActivityScreen { createOnBoardingIntent(action, false, it) }

    /**
     * Both onboarding screens go through here, and the boolean extra is always written: false for
     * openOnBoarding, true for openSubscription, whose action is null.
     */
    private fun createOnBoardingIntent(action: String?, scrollToPurchase: Boolean, context: Context): Intent =
        Intent(context, OnBoardingActivity::class.java).setAction(action)
            .putExtra(OnBoardingActivity.EXTRA_SCROLL_TO_PURCHASE, scrollToPurchase)

    private fun createSearchFragment(urlOrQuery: String, newTab: Boolean, fmFactory: FragmentFactory): Fragment {
        return InAppBrowserFragment.newInstance(urlOrQuery = urlOrQuery, checkOnStart = newTab)
    }

    private fun createInstalledAppsFragment(fmFactory: FragmentFactory): Fragment {
        return InstalledAppsListFragment.newInstance()
    }

    private fun createMainIntent(action: String?, context: Context): Intent {
        val intent = Intent(context, MainActivity::class.java)

        // A null action is accepted here and leaves the intent with no action, as with openMain().
        intent.action = action

        return intent
    }

    private fun createNavigationFragment(fmFactory: FragmentFactory): Fragment {
        return NavigationFragment.newInstance()
    }

    private fun createServersFragment(fmFactory: FragmentFactory): Fragment {
        return ServersFragment.createFragment()
    }

    /**
     * openIb also lands here, so both purchase routes produce the same fragment type.
     */
    private fun createUpgradeToPremiumFragment(fmFactory: FragmentFactory): Fragment {
        return UpgradeToPremiumFragment.newInstance()
    }

    private fun createWebInfoIntent(webPage: WebInfoPage, context: Context): Intent {
        val intent = Intent(context, WebInfoActivity::class.java)

        // The key must match the one the receiving activity reads; putExtra requires WebInfoPage to
        // be Parcelable or Serializable.
        intent.putExtra("web_page", webPage)

        return intent
    }
}
