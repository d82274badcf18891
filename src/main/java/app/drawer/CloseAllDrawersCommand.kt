/*
 * Command that tells the drawer handler to close every drawer.
 */
package app.drawer

class CloseAllDrawersCommand : DrawerCommand()
