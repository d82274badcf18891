package app.router

/**
 * Replaces the current screen with this one.
 */
class ReplaceCommand(val screen: Screen) : RouterCommand
