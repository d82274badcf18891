/*
 * Builds VpnConnection objects from a lifecycle and context, returning a new OpenVpnConnection or
 * NoopVpnConnection on each call, so the caller decides which implementation it gets.
 */
package vpn2

import android.content.Context
import androidx.lifecycle.Lifecycle
import host.mate.vpn.data.vpn.OpenVpnConnection

class VpnConnectionFactory {

    fun createOpenVpnConnection(lifecycle: Lifecycle, context: Context): VpnConnection {
        return OpenVpnConnection(lifecycle, context)
    }

    fun createNoopConnection(lifecycle: Lifecycle, context: Context): VpnConnection {
        return NoopVpnConnection(lifecycle, context)
    }

}
