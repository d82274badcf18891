/*
 * Command that tells the drawer handler to close the start drawer.
 */
package app.drawer

class CloseStartDrawerCommand : DrawerCommand()
