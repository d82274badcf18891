/*
 * Builds the churn-gift notification, which opens SplashActivity through a TaskStackBuilder
 * PendingIntent, on the system notification channel. onStartCommand builds it with
 * buildNotification, posts it under the churn_notification_id resource and stops itself for that
 * start id. Each start posts under that one id, so repeated starts replace the shown notification
 * rather than adding more.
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
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import host.mate.vpn.R
import host.mate.vpn.ui.presentation.splash.SplashActivity

/**
 * Started service that posts the churn-gift notification on every start command, then stops.
 */
class ChurnNotificationService: Service() {

    private fun buildNotification(): Notification {
        val intent = Intent(this, SplashActivity::class.java).apply {
            action = "churn_gift"
            // Clears the app's existing task on tap, so the user lands in a fresh SplashActivity.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }

        val pendingIntent = TaskStackBuilder.create(this).run{
            addNextIntent(intent)
            // Request code 0 and an equal intent give back the same PendingIntent on every start.
            // It is immutable from API 31, and below that it is updated in place.
            getPendingIntent(0, if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT)
        }


        val title = getString(R.string.notification_churn_title)
        val description = getString(R.string.notification_churn_description)
        val alarmSound = Uri.parse("android.resource://" + packageName + "/" + R.raw.protection_on)
        // Shares the system channel with ConnectionExpiredService, so users who mute that channel
        // silence both notifications.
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

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // A fixed id from resources, so a second start overwrites the first notification.
        val notificationId = resources.getInteger(R.integer.churn_notification_id)

        notificationManager.notify(notificationId, buildNotification())
        // Posting is all the work, so the service stops once it is done.
        stopSelf(startId)

        // The system does not recreate the service after killing its process.
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
