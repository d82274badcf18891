package testkit

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import apiserver.ApiServer
import app.prefs.ApiPrefs
import host.mate.vpn.ApplicationLauncher
import androidx.startup.InitializationProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.Closeable
import java.time.Duration

/**
 * The app as the manifest starts it (the real ApplicationLauncher and its component) talking to
 * the API server stand-in on a free port; runs the main looper and reads what a screen shows.
 */
class AppHarness : Closeable {
    val app = RuntimeEnvironment.getApplication() as ApplicationLauncher
    val server = ApiServer().apply { start() }

    init {
        ApiPrefs(app).setApiUrl(server.baseUrl)
        // Robolectric runs no manifest ContentProvider: start androidx.startup's (WorkManager) as Android would.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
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

    /** The texts of the visible TextViews (buttons included) under [view], in layout order. */
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun texts(activity: Activity) = texts(activity.window.decorView)

    /** The activity the app asked to start last, or null. */
    fun nextStarted() = shadowOf(app).nextStartedActivity

    override fun close() = server.stop()
}
