package app.router

/**
 * A navigation command that a router posts and a navigator executes.
 */
interface RouterCommand
