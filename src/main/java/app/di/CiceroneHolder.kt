package app.di

import app.drawer.DrawerController
import app.router.Cicerone
import app.router.NavigatorHolder

/**
 * Navigator holder and router both come from one Cicerone instance, so they must be taken from the
 * same CiceroneHolder to be paired.
 */
class CiceroneHolder {

    private val cicerone = Cicerone.create(DrawerController())

    fun resolveNavigatorHolder(): NavigatorHolder {
        return cicerone.navigatorHolder
    }

    fun resolveRouter(): DrawerController {
        return cicerone.router
    }
}
