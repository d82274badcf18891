/*
 * Adds drawer commands to navigation command handling: the two close commands act on the optional
 * DrawerLayout, and every other command goes to the navigation handler.
 */
package app.drawer

import android.view.Gravity
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentActivity
import app.navigation.NavigationCommandHandler
import app.router.RouterCommand

class DrawerCommandHandler(
    activity: FragmentActivity,
    containerId: Int = View.NO_ID,
    private val drawerLayout: DrawerLayout? = null
) : NavigationCommandHandler(activity, containerId) {

    /**
     * With no DrawerLayout, drawer commands are dropped rather than passed to super.
     */
    override fun handleCommand(command: RouterCommand) {
        when (command) {
            is CloseStartDrawerCommand -> drawerLayout?.closeDrawer(Gravity.START)
            is CloseAllDrawersCommand -> drawerLayout?.closeDrawers()
            else -> super.handleCommand(command)
        }
    }
}
