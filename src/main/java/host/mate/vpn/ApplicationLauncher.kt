/*
 * Starts process-wide services when the app launches and exposes the activity currently held by a
 * lifecycle tracker. onCreate registers the tracker, builds and stores the dependency graph, and
 * starts crash reporting and attribution. It then creates notification channels and finally routes
 * RxJava errors to a handler. Callers of appComponent() must run after onCreate has assigned it.
 */
package host.mate.vpn

import android.app.Activity
import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.graphics.Color
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import androidx.appcompat.app.AppCompatDelegate
import app.analytics.AttributionListener
import app.di.AppComponent
import pb.ActivityTracker
import app.screen.ActivityProvider
import com.appsflyer.AppsFlyerLib
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.FirebaseApp
import io.reactivex.rxjava3.exceptions.UndeliverableException
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import timber.log.Timber

class ApplicationLauncher : Application(), ActivityProvider {

    /** Holds the app component and the global error handler **/
    companion object {

        /**
         * Lateinit, so reading it through appComponent() before initInjectors has run throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var appComponent: AppComponent

        fun appComponent(): AppComponent {
            return appComponent
        }

        /** Logs errors of one known type, passes all others to the thread's uncaught exception handler **/
        private fun handleUncaughtError(e: Throwable) {
            // RxJava raises UndeliverableException when an error arrives after its stream has
            // ended or been disposed, so it is only logged.
            if (e is UndeliverableException) {
                Timber.e(e)
            } else {
                // Other errors follow the same path as an unhandled throw on this thread.
                val currentThread = Thread.currentThread()
                currentThread.uncaughtExceptionHandler.uncaughtException(currentThread, e)
            }
        }
    }

    init {
        // Runs at construction, before onCreate and any activity, so vector drawables referenced
        // from resources work from the first screen on.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }

    private val lifecycleTracker = ActivityTracker()

    override fun onCreate() {
        super.onCreate()
        registerActivityLifecycleCallbacks(lifecycleTracker)
        // Runs before the other init steps so the component is assigned first.
        initInjectors()
        initCrashlytics()
        initAppsFlyer()
        initPlaceholder()
        createNotificationChannel()
        // Installed last, so Rx errors raised during the earlier steps use RxJava's default
        // handling.
        RxJavaPlugins.setErrorHandler { handleUncaughtError(it) }
    }

    private fun initPlaceholder() {
    }

    /** Creates the notification channels, some with sound and vibration **/
    private fun createNotificationChannel() {
        // Notification channels exist only from API 26, so older versions create none.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val nm = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            // The first two channels use literal ids, and the rest read their ids from string
            // resources.
            val channel = NotificationChannel(
                "openvpn_bg",
                getString(R.string.app_name), NotificationManager.IMPORTANCE_MIN
            )

            channel.description = getString(R.string.app_name)
            channel.enableLights(false)
            channel.lightColor = Color.DKGRAY
            nm.createNotificationChannel(channel)

            val notChannel = NotificationChannel(
                "openvpn_newstat",
                getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW
            )

            notChannel.description = getString(R.string.app_name)
            notChannel.enableLights(true)
            notChannel.lightColor = Color.BLUE
            nm.createNotificationChannel(notChannel)
            val pushChanel = NotificationChannel(
                getString(R.string.push_notification_channel_id), getString(R.string.push_notification_channel_name),
                NotificationManager.IMPORTANCE_DEFAULT
            )
            pushChanel.description = getString(R.string.push_notification_channel_description)
            nm.createNotificationChannel(pushChanel)
            val attributes = AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build()
            // Points at the raw sound bundled in this package, shared by the two high-importance
            // channels below.
            val notificationSound = Uri.parse("android.resource://" + packageName + "/" + R.raw.socket_notification)

            val newConnection = NotificationChannel(
                getString(R.string.system_notification_channel_id), getString(R.string.system_notification_channel_name),
                NotificationManager.IMPORTANCE_HIGH
            )
            newConnection.description = getString(R.string.system_notification_channel_description)
            newConnection.enableLights(true)
            newConnection.lightColor = Color.BLUE
            // Public visibility shows full notification content on a locked screen.
            newConnection.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            newConnection.setSound(notificationSound, attributes)
            nm.createNotificationChannel(newConnection)

            val baitConnection = NotificationChannel(
                getString(R.string.bait_notification_channel_id), getString(R.string.bait_notification_channel_name),
                NotificationManager.IMPORTANCE_HIGH
            )
            baitConnection.description = getString(R.string.bait_notification_channel_description)
            baitConnection.enableLights(true)
            baitConnection.lightColor = Color.BLUE
            // Android reads this as alternating off and on durations in milliseconds: wait 100,
            // vibrate 200, wait 300, and so on.
            baitConnection.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
            baitConnection.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            baitConnection.setSound(notificationSound, attributes)
            nm.createNotificationChannel(baitConnection)
        }
    }

    /** Initializes AppsFlyer conversion tracking **/
    private fun initAppsFlyer() {
        // Conversion results are delivered to the AttributionListener callback.
        AppsFlyerLib.getInstance().init(getString(R.string.appsflyer_key), AttributionListener(), this)
    }

    /** Initialize dependency injection **/
    private fun initInjectors() {
        val component = AppComponent.create(this)
        // Injection finishes before the field is set, so appComponent() returns a component that
        // has already injected the application.
        component.injectApplication(this)
        appComponent = component
    }

    /**
     * Read from the tracker on each access, so callers must handle null.
     */
    override val activity: Activity?
        get() = lifecycleTracker.currentActivity

    /** Initializes Firebase and enables Crashlytics collection **/
    private fun initCrashlytics() {
        // FirebaseCrashlytics.getInstance needs a default FirebaseApp, so Firebase is initialized
        // first.
        FirebaseApp.initializeApp(this)
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
    }
}
