/*
 * Sealed root of the drawer commands, which travel through the router.
 */
package app.drawer

import app.router.RouterCommand

sealed class DrawerCommand : RouterCommand
