package app.router

/**
 * Goes back one screen; at the first screen the activity finishes.
 */
class BackCommand : RouterCommand
