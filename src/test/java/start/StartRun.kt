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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import testkit.AppHarness
import timber.log.Timber
import java.io.File

/** Run by StartApp's main only (its name keeps it out of the test run). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp")
class StartRun {
    private lateinit var harness: AppHarness
    private val started = mutableListOf<Activity>()
    private val current: Activity? get() = started.lastOrNull { !it.isFinishing } ?: started.lastOrNull()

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
        if ("--server-off" in args) harness.server.stop()
        try {
            val launcher = harness.app.packageManager.getLaunchIntentForPackage(harness.app.packageName)!!
            open(launcher)
            // The splash runs its stages (the first remote-config fetch alone takes ~15 s here).
            follow(90_000) { current!!.isFinishing.not() && current!!.javaClass.simpleName != "SplashActivity" || dialogs().isNotEmpty() }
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
        started += Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** Runs the app for [ms], starting each activity it asks for, as Android would. */
    private fun follow(ms: Long, done: () -> Boolean = { false }) {
        val until = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < until && !done()) {
            harness.settle(200)
            harness.nextStarted()?.let { if (it.component != null) open(it) }
        }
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
