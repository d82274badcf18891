package testkit

import android.view.Gravity
import androidx.drawerlayout.widget.DrawerLayout
import host.mate.vpn.ApplicationLauncher
import host.mate.vpn.R
import host.mate.vpn.data.entities.user.DeviceInfo
import host.mate.vpn.ui.presentation.main.MainActivity
import injection.NavigationFragment
import org.robolectric.Robolectric
import user.UserRepository
import javax.inject.Provider

/** What a field of the app's component (its implementation) holds: a provider of an object the screens share. */
@Suppress("UNCHECKED_CAST")
fun <T> component(field: String): T = ApplicationLauncher.appComponent().let { c ->
    c.javaClass.getDeclaredField(field).apply { isAccessible = true }.get(c) as T
}

/** One of the app-wide objects the component shares between screens. */
fun <T> provided(field: String): T = component<Provider<T>>(field).get()

/** Registers this device with the API server stand-in, as the splash does; returns the user id. */
fun AppHarness.register(): String =
    provided<UserRepository>("provideUserRepositoryProvider")
        .register(DeviceInfo("device-7", null, null, "", "", "en", "US")).blockingGet()

/** The main screen as the splash opens it, settled until its navigation fragment fills the container. */
fun AppHarness.startMain(): MainActivity {
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    settle(300) { main.supportFragmentManager.findFragmentById(R.id.container) is NavigationFragment }
    return main
}

val MainActivity.drawer: DrawerLayout get() = findViewById(R.id.drawer)

/** Runs the drawer's slide (it moves on drawing frames, which Robolectric doesn't draw); true once it is closed. */
fun AppHarness.drawerClosed(drawer: DrawerLayout): Boolean {
    repeat(50) {
        if (!drawer.isDrawerOpen(Gravity.START)) return true
        drawer.computeScroll()
        settle(16)
    }
    return false
}
