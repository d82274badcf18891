/*
 * Runs ConnectionExpiredService as both a started and a bound service, and isActive reports
 * whether the binding is connected. start binds with flags 0 and then starts the service, in the
 * foreground on API 26 and later, while stop unbinds before stopping it. The connected and bound
 * flags are shared with the ServiceConnection callbacks. Image fetches and the churn notification
 * are one-off service starts.
 */
package app.vpn

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import app.logging.LogHub
import app.screen.ScreenController
import host.mate.vpn.services.ChurnNotificationService
import host.mate.vpn.services.ConnectionExpiredService
import host.mate.vpn.services.StorageImagesFetchService

class VpnConnectionManager(private val context: Context) : ScreenController {

    private var connected = false
    private var bound = false
    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            LogHub.forest.log("onServiceConnected: ${name?.className}")
            connected = true
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            LogHub.forest.log("onServiceDisconnected: ${name?.className}")
            connected = false
            // The binding is dropped here (unless stop has dropped it), so isActive stays false
            // until start binds again.
            if (bound) {
                bound = false
                context.unbindService(this)
            }
        }
    }

    override fun start() {
        val intent = Intent(context, ConnectionExpiredService::class.java)
        // With flags 0 the bind does not create the service; it connects once the start call below
        // has created it.
        bound = context.bindService(intent, connection, 0)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and later the service must then call startForeground promptly or the
            // system stops it.
            context.startForegroundService(intent)
        } else {
            context.startService(intent)
        }
    }

    override fun stop() {
        val intent = Intent(context, ConnectionExpiredService::class.java)
        // Unbinding gives no onServiceDisconnected call, so the flags are reset here.
        if (bound) {
            bound = false
            connected = false
            context.unbindService(connection)
        }
        context.stopService(intent)
    }

    override fun isActive(): Boolean = connected

    override fun fetchImages(images: List<String>) {
        // The list travels as a String array extra under the key "images".
        context.startService(Intent(context, StorageImagesFetchService::class.java).putExtra("images", images.toTypedArray()))
    }

    override fun release() {
        try {
            context.startService(Intent(context, ChurnNotificationService::class.java))
        } catch (ignored: IllegalStateException) {
            // The service may not be startable at this point; this is ignored
        }
    }
}
