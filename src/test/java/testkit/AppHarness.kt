package testkit

import android.app.Activity
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.startup.InitializationProvider
import apiserver.ApiServer
import app.ads.AdManager
import app.ads.Reward
import app.prefs.ApiPrefs
import com.google.firebase.FirebaseApp
import host.mate.vpn.ApplicationLauncher
import host.mate.vpn.ui.presentation.testkit.FirebaseBackend
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.Closeable
import java.lang.reflect.Modifier
import java.time.Duration
import timber.log.Timber

/**
 * The app as the manifest starts it (the real ApplicationLauncher and its component) talking to
 * the API server stand-in on a free port, which also answers Firebase's backend calls; runs the
 * main looper and reads what a screen shows.
 */
class AppHarness : Closeable {
    val app = RuntimeEnvironment.getApplication() as ApplicationLauncher
    val server = ApiServer().apply { start() }
    /** The analytics events the app logs. */
    val events = AnalyticsEvents().also { Timber.plant(it) }

    init {
        // A device has an Android id; Robolectric's has none.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "4f1a2b3c4d5e6f70")
        ApiPrefs(app).setApiUrl(server.baseUrl)
        // Android runs the manifest's startup provider (WorkManager, process lifecycle); Robolectric doesn't.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        FirebaseBackend.routeTo(server.baseUrl)
        // A new process: the app's ad singleton holds no ad or flag from an earlier test.
        AdManager::class.java.declaredFields.filter { !Modifier.isFinal(it.modifiers) &&
            (it.type == Boolean::class.java || it.type == Reward::class.java || it.type.name.startsWith("com.google.android.gms.ads")) }
            .forEach { it.isAccessible = true; it.set(null, if (it.type == Boolean::class.java) false else null) }
    }

    /** Runs the main looper, letting [ms] of its clock pass, until [done] holds (else fails after 20 s). */
    fun settle(ms: Long = 0, done: (() -> Boolean)? = null) {
        val deadline = System.currentTimeMillis() + 20_000
        var left = ms
        while (true) {
            val step = minOf(left, 100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
            left -= step
            if (left <= 0 && (done == null || done())) return
            check(System.currentTimeMillis() < deadline) { "timed out waiting" }
            Thread.sleep(10)
        }
    }

    /** The visible views under [view] (itself included), in layout order. */
    fun shown(view: View): List<View> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> listOf(view) + (0 until view.childCount).flatMap { shown(view.getChildAt(it)) }
        else -> listOf(view)
    }

    /** The texts of the visible TextViews (buttons included) under [view], in layout order. */
    fun texts(view: View): List<String> =
        shown(view).filterIsInstance<TextView>().mapNotNull { it.text?.toString()?.takeIf { t -> t.isNotBlank() } }

    fun texts(activity: Activity) = texts(activity.window.decorView)

    /** The activity the app asked to start last, or null. */
    fun nextStarted() = shadowOf(app).nextStartedActivity

    override fun close() {
        FirebaseBackend.reset()
        server.stop()
        // The next test's app starts Firebase anew, as a new process would.
        FirebaseApp.clearInstancesForTest()
        Timber.uproot(events)
    }
}
