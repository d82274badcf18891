package app.router

/**
 * A navigation command. AppRouter posts these in batches to the navigator set on its
 * CommandBuffer, which executes them in order.
 */
interface RouterCommand

/** Opens the screen on top of the current one. */
data class ForwardCommand(val screen: Screen) : RouterCommand

/** Replaces the current screen with the screen. */
data class ReplaceCommand(val screen: Screen) : RouterCommand

/** Closes the current screen. */
class BackCommand : RouterCommand
