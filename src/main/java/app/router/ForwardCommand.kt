package app.router

/**
 * Opens the screen on top of the current one.
 */
class ForwardCommand(val screen: Screen) : RouterCommand
