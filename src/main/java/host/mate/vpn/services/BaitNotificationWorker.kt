/*
 * Posts a notification that opens SplashActivity, unless the preferences record a VPN connection
 * start time. doWork asks isVpnConnected, and only when that is false calls showNotification,
 * which builds the notification and posts it under the bait_notification_id resource. doWork
 * returns success on both paths, so its own result never asks WorkManager for a retry.
 */
package host.mate.vpn.services

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.preference.PreferenceManager
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import androidx.work.WorkerParameters
import androidx.work.Worker
import host.mate.vpn.R
import host.mate.vpn.ui.presentation.splash.SplashActivity

class BaitNotificationWorker(
    private val context: Context,
    workerParameters: WorkerParameters
) : Worker(context, workerParameters) {
    private fun buildNotification(): Notification {
        val intent = Intent(context, SplashActivity::class.java).apply {
            action = "bait_notification_click"
            // NEW_TASK together with CLEAR_TASK replaces any existing task of the app on tap, so
            // SplashActivity starts on a fresh stack.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }

        val pendingIntent = TaskStackBuilder.create(context).run{
            addNextIntent(intent)
            // Request code 0 with an equal intent means repeated runs get the same PendingIntent.
            // It is immutable on API 31+; below that, FLAG_UPDATE_CURRENT refreshes the existing
            // one.
            getPendingIntent(0, if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT)
        }


        val title = context.getString(R.string.notification_bait_title)
        val description = context.getString(R.string.notification_bait_description)
        val alarmSound = Uri.parse("android.resource://" + context.packageName + "/" + R.raw.protection_on)
        // Uses the bait channel. On API 26+ the channel's own sound setting applies, so setSound
        // takes effect only on older versions.
        val notificationBuilder = NotificationCompat.Builder(context, context.getString(R.string.bait_notification_channel_id))
            .setSmallIcon(R.drawable.ic_notification_logo)
            .setColor(ContextCompat.getColor(context, R.color.colorAccentDark))
            .setContentTitle(title)
            .setContentText(description)
            .setSound(alarmSound, AudioManager.STREAM_NOTIFICATION)
            .setStyle(NotificationCompat.BigTextStyle().bigText(description).setBigContentTitle(title))
            .setContentIntent(pendingIntent).setAutoCancel(true)


        return notificationBuilder.build()
    }

    private fun isVpnConnected(): Boolean{
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        // A missing key reads as 0, the same as a stored 0, and both count as disconnected. Any
        // positive start time counts as connected.
        val vpnConnectionStartTimeInMills = sharedPreferences.getLong("vpn_connected_start_time_in_millis", 0L)
        return vpnConnectionStartTimeInMills > 0L
    }

    private fun showNotification(){
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The same id on every run, so a new post replaces an earlier one that is still shown.
        val notificationId = context.resources.getInteger(R.integer.bait_notification_id)
        notificationManager.notify(notificationId, buildNotification())
    }

    override fun doWork(): Result {

        if(!isVpnConnected()){
            showNotification()
        }

        return Result.success()
    }


}
