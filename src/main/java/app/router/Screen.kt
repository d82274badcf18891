package app.router

/**
 * AppRouter wraps these in ForwardCommand or ReplaceCommand.
 */
interface Screen {
    /**
     * Key that identifies the screen.
     */
    fun getScreenKey(): String
}
