/*
 * Buffers router command batches until a Navigator is attached. Each batch is posted to the main
 * looper, then runs at once on the current navigator or is queued, and setNavigator replays the
 * queue in arrival order.
 */
package app.router

import android.os.Handler
import android.os.Looper

class CommandBuffer : NavigatorHolder {
    private var navigator: Navigator? = null
    private val pendingCommands: MutableList<Array<out RouterCommand?>> = ArrayList()
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun setNavigator(navigator: Navigator) {
        this.navigator = navigator
        for (i in pendingCommands.indices) {
            navigator.executeCommands(pendingCommands[i])
        }
        // Cleared after the replay so a later navigator does not receive these batches again.
        pendingCommands.clear()
    }

    override fun removeNavigator() {
        navigator = null
    }

    // Commands arriving while no navigator is set are kept until one is set.
    private fun runCommands(navigatorHolder: CommandBuffer, commands: Array<out RouterCommand?>) {
        if (navigatorHolder.navigator == null) {
            navigatorHolder.pendingCommands.add(commands)
        } else {
            navigatorHolder.navigator!!.executeCommands(commands)
        }
    }

    fun postCommands(commands: Array<out RouterCommand?>) {
        // Deferred to the main thread, so a batch never runs inside the caller's own call.
        mainHandler.post { runCommands(this, commands) }
    }
}
