/*
 * A foreground service that shows a connection-expired notification opening MainActivity. onCreate
 * promotes the service to the foreground with that notification under disconnect_notification_id.
 * Every onStartCommand posts it again under the same id, which updates the shown notification
 * instead of adding one. onDestroy leaves the foreground and removes the notification.
 */
package host.mate.vpn.services

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import host.mate.vpn.R
import host.mate.vpn.ui.presentation.main.MainActivity

class ConnectionExpiredService: Service() {

    /**
     * A binder with no methods, so bound clients can hold the service alive but call nothing on
     * it.
     */
    private val binder = LocalBinder()



    private fun buildNotification(): Notification {
        val intent = Intent(this, MainActivity::class.java).apply {
            action = "connection_expired"
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }

        // Built directly with getActivity, without a back stack. On API 31+ it is FLAG_MUTABLE;
        // below that no flags are set, so an existing PendingIntent for request code 0 is returned
        // unchanged.
        val pendingIntent: PendingIntent? = PendingIntent.getActivity(this, 0, intent,
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0)

        val title = getString(R.string.connection_expired_title)
        val description = getString(R.string.connection_expired_notification)
        val alarmSound = Uri.parse("android.resource://" + packageName + "/" + R.raw.protection_on)
        val notificationBuilder = NotificationCompat.Builder(this, getString(R.string.system_notification_channel_id))
                .setSmallIcon(R.drawable.ic_notification_logo)
                .setColor(ContextCompat.getColor(this, R.color.colorAccentDark))
                .setContentTitle(title)
                .setContentText(description)
                .setSound(alarmSound, AudioManager.STREAM_NOTIFICATION)
                .setStyle(NotificationCompat.BigTextStyle().bigText(description).setBigContentTitle(title))
                .setContentIntent(pendingIntent).setAutoCancel(true)


        return notificationBuilder.build()
    }

    override fun onBind(intent: Intent?): IBinder {
        return binder
    }

    override fun onCreate() {
        super.onCreate()

        val notificationId = resources.getInteger(R.integer.disconnect_notification_id)
        // Runs once per instance, on the first start or bind, before any onStartCommand. Because
        // the id matches, later posts update this same foreground notification.
        startForeground(notificationId, buildNotification())

    }

    override fun onDestroy() {
        // Passing true also removes the foreground notification from the shade.
        stopForeground(true)
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val notificationId = resources.getInteger(R.integer.disconnect_notification_id)

        notificationManager.notify(notificationId, buildNotification())

        // After its process is killed, the system does not restart the service, so the
        // notification is not shown again until the next start.
        return Service.START_NOT_STICKY
    }


    inner class LocalBinder: Binder()

}
