/*
 * Hands every command batch to the router's own CommandBuffer, which getCommandBuffer exposes so a
 * navigator can attach.
 */
package app.router

abstract class BaseRouter {
    private val commandBuffer = CommandBuffer()
    private val results = ScreenResults()

    protected fun executeCommands(vararg commands: RouterCommand?) {
        commandBuffer.postCommands(commands)
    }

    fun getCommandBuffer() = commandBuffer
}
