package host.mate.vpn.ui.presentation.testkit

import app.router.BaseRouter
import app.router.Navigator
import app.router.RouterCommand

/** Records the commands a router hands to its navigator, by class name. */
fun recordCommands(router: BaseRouter): MutableList<String> {
    val commands = mutableListOf<String>()
    router.getCommandBuffer().setNavigator(object : Navigator {
        override fun executeCommands(commands2: Array<out RouterCommand?>) {
            commands2.forEach { commands += it!!.javaClass.simpleName }
        }
    })
    return commands
}
