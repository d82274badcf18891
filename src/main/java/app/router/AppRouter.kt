/*
 * Turns navigation calls into command batches; replaceScreen posts BackTo(null) and ReplaceCommand
 * together as one batch.
 */
package app.router

open class AppRouter : BaseRouter() {
    fun back() {
        executeCommands(BackCommand())
    }

    fun navigateTo(screen: Screen) {
        executeCommands(ForwardCommand(screen))
    }

    fun replaceScreen(screen: Screen) {
        executeCommands(BackTo(null), ReplaceCommand(screen))
    }
}
