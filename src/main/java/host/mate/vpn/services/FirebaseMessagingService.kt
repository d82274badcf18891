/*
 * Shows a notification for each incoming FCM message that has a notification payload. The message
 * body becomes the text and the app name the title, and a tap opens MainActivity. Data-only
 * messages are ignored. A new registration token is logged only in debug builds.
 */
package host.mate.vpn.services

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.RemoteMessage
import host.mate.vpn.BuildConfig
import host.mate.vpn.R
import host.mate.vpn.ui.presentation.main.MainActivity

@SuppressLint("Registered")
class FirebaseMessagingService : com.google.firebase.messaging.FirebaseMessagingService() {

    private fun showPushNotification(message: String?) {

        val intent = Intent(this, MainActivity::class.java).apply {
            // CLEAR_TOP finishes the activities above an existing MainActivity instead of stacking
            // a second copy.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        // Request code 357 keeps this PendingIntent apart from the code-0 ones. Below API 31,
        // FLAG_ONE_SHOT lets it fire only once.
        val pendingIntent = PendingIntent.getActivity(this, 357, intent,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else PendingIntent.FLAG_ONE_SHOT)

        val channelId = getString(R.string.push_notification_channel_id)
        // The device's default notification sound. On API 26+ the channel's sound applies instead.
        val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        val notificationBuilder: NotificationCompat.Builder =
                NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.ic_notification_logo)
                        .setColor(ContextCompat.getColor(this, R.color.colorAccentDark))
                            .setLargeIcon(BitmapFactory.decodeResource(applicationContext.resources, R.mipmap.ic_launcher))
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setSound(soundUri)
                        .setContentIntent(pendingIntent)
        val notificationManager: NotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // A fixed id of 0, so each new push replaces the previous push notification rather than
        // stacking.
        notificationManager.notify(0, notificationBuilder.build())
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // notification is null for data-only messages, so those show nothing.
        if (remoteMessage.notification != null) {
            showPushNotification(remoteMessage.notification?.body)
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)

        if (BuildConfig.DEBUG) {
            Log.e("NEW_TOKEN", token)
        }

    }

}
