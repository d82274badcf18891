package start

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.Log
import android.view.Gravity
import android.widget.EditText
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVpnService
import testkit.AppHarness
import testkit.PlayStore
import timber.log.Timber
import java.io.File

/** Run by StartApp's main only (its name keeps it out of the test run). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp")
class StartRun {
    private lateinit var harness: AppHarness
    private val stack = mutableListOf<ActivityController<out Activity>>()
    private var toasts = 0
    private val current: Activity? get() = stack.lastOrNull()?.get()

    @Test
    fun start() {
        val args = System.getProperty("start.args").orEmpty().split("\u0000").filter { it.isNotEmpty() }
        // The app's warnings and errors go to the console.
        Timber.plant(object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
                if (priority >= Log.WARN) println("[app] $message"); t?.printStackTrace(System.out)
            }
        })
        harness = AppHarness()
        // What this host lacks: Play's product list (purchases stay unpaid) and AppsFlyer's answer.
        PlayStore.install()
        PlayStore.deliverConversion()
        if ("--server-off" in args) harness.server.stop()
        try {
            val launcher = harness.app.packageManager.getLaunchIntentForPackage(harness.app.packageName)!!
            open(launcher)
            // The splash runs its stages (the first remote-config fetch alone takes ~15 s here).
            follow(90_000) { current.let { it != null && !it.isFinishing && it.javaClass.simpleName != "SplashActivity" } || dialogs().isNotEmpty() }
            follow(2_000)
            show()
            for (step in args.filter { !it.startsWith("--") }) {
                println("> $step")
                apply(step)
                follow(2_000)
                show()
            }
            screenshot()
        } finally {
            runCatching { harness.close() }
        }
    }

    private fun open(intent: Intent) {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        stack.lastOrNull()?.pause()
        stack += Robolectric.buildActivity(cls, intent).setup()
        stack.getOrNull(stack.size - 2)?.stop()
    }

    /** As Android does: finished activities are destroyed, and when the top one was, the one below comes back. */
    private fun tidy() {
        val finished = stack.filter { it.get().isFinishing }
        if (finished.isEmpty()) return
        val top = stack.last()
        finished.forEach { it.close(); stack -= it }
        if (top in finished) stack.lastOrNull()?.restart()?.resume()
    }

    /** Runs the app for [ms], starting each activity it asks for, as Android would. */
    private fun follow(ms: Long, done: () -> Boolean = { false }) {
        val until = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < until && !done()) {
            harness.settle(200)
            harness.nextStarted()?.let { if (it.component != null) open(it) else if (it.action == null) allowVpn(it) }
            tidy()
        }
    }

    /** The system's VPN consent (an empty intent under Robolectric): the user allows it, as Android then remembers. */
    private fun allowVpn(consent: Intent) {
        println("== system VPN consent: allowed")
        ShadowVpnService.setPrepareResult(null)
        stack.last().pause()
        shadowOf(current!!).receiveResult(consent, Activity.RESULT_OK, null)
        stack.last().resume()
    }

    private fun apply(step: String) {
        val activity = current!!
        val (verb, arg) = step.split(":", limit = 2).let { it[0] to it.getOrElse(1) { "" } }
        fun view(name: String) = (dialogWindowRoot() ?: activity.window.decorView)
            .findViewById<android.view.View>(activity.resources.getIdentifier(name, "id", activity.packageName))
            ?: activity.window.decorView.findViewById(activity.resources.getIdentifier(name, "id", activity.packageName))
            ?: error("no view $name on ${activity.javaClass.simpleName}")
        when (verb) {
            "click" -> view(arg).performClick()
            "text" -> arg.split("=", limit = 2).let { (name, text) -> (view(name) as EditText).setText(text) }
            "wait" -> harness.settle(arg.toLong())
            "back" -> activity.onBackPressed()
            "drawer" -> activity.findViewById<DrawerLayout>(activity.resources.getIdentifier("drawer", "id", activity.packageName))
                .openDrawer(Gravity.START, false)
            else -> error("unknown step $step")
        }
    }

    private fun dialogs(): List<Dialog> = listOfNotNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }) +
        ((current as? FragmentActivity)?.supportFragmentManager?.fragments.orEmpty()
            .mapNotNull { (it as? DialogFragment)?.dialog?.takeIf { d -> d.isShowing } })

    private fun dialogWindowRoot() = dialogs().lastOrNull()?.window?.decorView

    private fun show() {
        val activity = current ?: return
        println("== ${activity.javaClass.simpleName}: ${harness.texts(activity)}")
        dialogs().distinct().forEach { println("== dialog: ${harness.texts(it.window!!.decorView)}") }
        if (ShadowToast.shownToastCount() > toasts) println("== toast: ${ShadowToast.getTextOfLatestToast()}")
        toasts = ShadowToast.shownToastCount()
    }

    private fun screenshot() {
        val root = dialogWindowRoot() ?: current!!.window.decorView
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/start/screen.png").apply { parentFile.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath}")
    }
}
