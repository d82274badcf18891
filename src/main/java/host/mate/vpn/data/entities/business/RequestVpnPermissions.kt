/*
 * VpnEvent that carries the Intent to launch for the VPN permission request.
 */
package host.mate.vpn.data.entities.business

import android.content.Intent

class RequestVpnPermissions(val intent: Intent) : VpnEvent()
