/*
 * Router that sends one drawer command per call through executeCommands.
 */
package app.drawer

import app.router.AppRouter

class DrawerController : AppRouter() {

    fun closeStartDrawer() {
        executeCommands(CloseStartDrawerCommand())
    }

    fun closeAllDrawers() {
        executeCommands(CloseAllDrawersCommand())
    }
}
