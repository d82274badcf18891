package app.di

import app.drawer.DrawerController
import app.router.Cicerone
import app.router.NavigatorHolder

/**
 * Navigator holder and router both come from one Cicerone instance, so they must be taken from the
 * same LazyHolder to be paired.
 */
class LazyHolder {

    private val lazyValue = Cicerone.create(DrawerController())

    fun resolveLazy(): NavigatorHolder {
        return lazyValue.navigatorHolder
    }

    fun resolveRouter(): DrawerController {
        return lazyValue.router
    }
}
