/*
 * Handles a broadcast by reading its "referrer" string extra, which is null when the extra is
 * absent.
 */
package host.mate.vpn.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class AppInstallReferrerReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val installReferrer = intent.getStringExtra("referrer")
    }
}
