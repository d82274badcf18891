/*
 * Empty common supertype extended by the remote config data classes.
 */
package host.mate.vpn.data.entities.firebase

abstract class RemoteConfigObject {
}
