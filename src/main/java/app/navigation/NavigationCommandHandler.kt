package app.navigation

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.router.BackCommand
import app.router.BackTo
import app.router.ForwardCommand
import app.router.Navigator
import app.router.ReplaceCommand
import app.router.RouterCommand
import app.router.Screen

/**
 * Runs router commands in an activity: fragment destinations go into the container, activity
 * destinations are started; back at the first screen finishes the activity.
 */
open class NavigationCommandHandler(
    protected val activity: FragmentActivity,
    private val containerId: Int
) : Navigator {

    private val fragmentManager: FragmentManager get() = activity.supportFragmentManager

    override fun executeCommands(commands: Array<out RouterCommand?>) {
        fragmentManager.executePendingTransactions()
        commands.forEach { it?.let(::handleCommand) }
    }

    open fun handleCommand(command: RouterCommand) {
        when (command) {
            is ForwardCommand -> open(command.screen, replace = false)
            is ReplaceCommand -> open(command.screen, replace = true)
            is BackCommand -> back()
            is BackTo -> backTo(command.screen)
        }
    }

    private fun open(screen: Screen, replace: Boolean) {
        when (screen) {
            is FragmentDestination -> {
                // Replacing the first screen makes the new one the first (no back-stack entry, so
                // back there finishes the activity instead of leaving an empty container).
                val first = replace && fragmentManager.backStackEntryCount == 0
                if (replace && !first) fragmentManager.popBackStack()
                val transaction = fragmentManager.beginTransaction()
                    .replace(containerId, screen.createFragment(fragmentManager.fragmentFactory), screen.getScreenKey())
                if (screen.isAddToBackStack() && !first) transaction.addToBackStack(screen.getScreenKey())
                transaction.commit()
            }
            is Destination -> {
                val intent = screen.createIntent(activity)
                screen.getArguments()?.let(intent::putExtras)
                activity.startActivity(intent)
                if (replace) activity.finish()
            }
        }
    }

    private fun back() {
        if (fragmentManager.backStackEntryCount > 0) fragmentManager.popBackStack() else activity.finish()
    }

    private fun backTo(screen: Screen?) {
        if (screen == null) {
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        } else {
            fragmentManager.popBackStack(screen.getScreenKey(), 0)
        }
    }
}
