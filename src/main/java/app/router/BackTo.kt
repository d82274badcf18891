/*
 * Router command holding an optional screen; AppRouter.replaceScreen posts it with null.
 */
package app.router

data class BackTo(val screen: Screen?) : RouterCommand
