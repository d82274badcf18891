package app.router

/**
 * Each posted batch arrives whole, in the order it was posted.
 */
interface Navigator {
    /**
     * Executes the given navigation commands.
     *
     * @param commands Array of commands from router
     */
    fun executeCommands(commands: Array<out RouterCommand?>)
}
