package start

import android.app.Activity
import android.app.Dialog
import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.Log
import android.view.Gravity
import android.view.View
import android.webkit.WebView
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import de.blinkt.openvpn.OpenVpnApi
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVpnService
import testkit.AppHarness
import testkit.PlayStore
import testkit.installApp
import testkit.runWork
import timber.log.Timber
import java.io.File

/** Run by StartApp's main only (its name keeps it out of the test run). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp")
class StartRun {
    private lateinit var harness: AppHarness
    private val stack = mutableListOf<ActivityController<out Activity>>()
    private val services = mutableMapOf<String, ServiceController<out Service>>()
    private val notified = mutableSetOf<Notification>()
    private var toasts = 0
    private var startId = 0
    private var web: String? = null
    private var engine: OpenVpnApi.Profile? = null
    private val notifications get() = harness.app.getSystemService(NotificationManager::class.java)
    private val current: Activity? get() = stack.lastOrNull()?.get()

    @Test
    fun start() {
        // A word that starts no step goes on the step before it (`notification:A gift for you`).
        val step = Regex("^(--|(click|tap|text|wait|notification|push|work):|back$|drawer$)")
        val args = System.getProperty("start.args").orEmpty().split("\u0000").filter { it.isNotEmpty() }
            .fold(mutableListOf<String>()) { steps, word -> steps.apply { if (step.containsMatchIn(word) || isEmpty()) add(word) else this[lastIndex] += " $word" } }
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
        // Other apps on the phone (the apps list offers them).
        harness.installApp("org.example.mail", "Mail")
        harness.installApp("org.example.bank", "Bank")
        if ("--server-off" in args) harness.server.stop()
        try {
            val launcher = harness.app.packageManager.getLaunchIntentForPackage(harness.app.packageName)!!
            open(launcher)
            settleScreens()
            for (step in args.filter { !it.startsWith("--") }) {
                println("> $step")
                apply(step)
                settleScreens()
            }
            screenshot()
        } finally {
            runCatching { harness.close() }
        }
    }

    /** Runs the app a while; a splash runs its stages first (the first remote-config fetch alone takes ~15 s here). */
    private fun settleScreens() {
        follow(2_000)
        if (current?.javaClass?.simpleName == "SplashActivity") {
            follow(90_000) { current.let { it != null && !it.isFinishing && it.javaClass.simpleName != "SplashActivity" } || dialogs().isNotEmpty() }
            follow(2_000)
        }
        show()
    }

    private fun open(intent: Intent) {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        // A new task that clears the old one: the activities there finish.
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) stack.forEach { it.get().finish() }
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

    /**
     * Runs the app for [ms] as Android would: starts each activity and service it asks for and ends
     * the services it stops; prints what leaves the app (intents for other apps, notifications, the
     * page a WebView loaded, the VPN engine's profile).
     */
    private fun follow(ms: Long, done: () -> Boolean = { false }) {
        val until = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < until && !done()) {
            harness.settle(200)
            generateSequence { harness.nextStarted() }.forEach {
                when {
                    it.component?.packageName == harness.app.packageName -> open(it)
                    it.component == null && it.action == null -> allowVpn(it)
                    else -> (it.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java) ?: it)
                        .let { out -> println("== intent: ${out.action} " +
                            (out.data ?: out.getStringArrayExtra(Intent.EXTRA_EMAIL)?.joinToString() ?: out.getStringExtra(Intent.EXTRA_TEXT).orEmpty())) }
                }
            }
            runServices()
            tidy()
            notifications.activeNotifications.map { it.notification }.filter { notified.add(it) }
                .forEach { println("== notification: ${title(it)} / ${it.extras.getCharSequence(Notification.EXTRA_TEXT)}") }
            val views = (dialogWindowRoot() ?: current?.window?.decorView)?.let(harness::shown).orEmpty()
            // A drawer slides as frames are drawn, which they aren't here.
            views.filterIsInstance<DrawerLayout>().forEach { it.computeScroll() }
            views.filterIsInstance<WebView>().mapNotNull { shadowOf(it).lastLoadedUrl }.lastOrNull()
                ?.takeIf { it != web }?.let { web = it; println("== web: $it") }
            OpenVpnApi.lastProfile?.takeIf { it !== engine }?.let {
                engine = it
                println("== engine: ${it.name} ${it.remotes.first()} excluded apps ${it.excludedPackages}")
            }
        }
    }

    /** Started services run (created once, then a start command each start) until stopped, by the app or themselves. */
    private fun runServices() {
        val shadow = shadowOf(harness.app)
        generateSequence { shadow.nextStartedService }.forEach { intent ->
            val name = intent.component!!.className
            services.getOrPut(name) { Robolectric.buildService(Class.forName(name).asSubclass(Service::class.java), intent).create() }
                .withIntent(intent).startCommand(0, ++startId)
        }
        generateSequence { shadow.nextStoppedService }.forEach { services.remove(it.component!!.className)?.destroy() }
        services.values.filter { shadowOf(it.get()).isStoppedBySelf }.forEach { services.values.remove(it); it.destroy() }
    }

    private fun title(notification: Notification) = notification.extras.getCharSequence(Notification.EXTRA_TITLE)?.toString()

    /** The system's VPN consent (an empty intent under Robolectric): the user allows it, as Android then remembers. */
    private fun allowVpn(consent: Intent) {
        println("== system VPN consent: allowed")
        ShadowVpnService.setPrepareResult(null)
        stack.last().pause()
        shadowOf(current!!).receiveResult(consent, Activity.RESULT_OK, null)
        stack.last().resume()
    }

    private fun apply(step: String) {
        val activity by lazy { current ?: error("no screen is open") }
        val (verb, arg) = step.split(":", limit = 2).let { it[0] to it.getOrElse(1) { "" } }
        fun view(name: String) = (dialogWindowRoot() ?: activity.window.decorView)
            .findViewById<android.view.View>(activity.resources.getIdentifier(name, "id", activity.packageName))
            ?: activity.window.decorView.findViewById(activity.resources.getIdentifier(name, "id", activity.packageName))
            ?: error("no view $name on ${activity.javaClass.simpleName}")
        when (verb) {
            "click" -> view(arg).performClick()
            "text" -> arg.split("=", limit = 2).let { (name, text) -> (view(name) as EditText).setText(text) }
            "tap" -> tap(arg)
            "wait" -> harness.settle(arg.toLong())
            "notification" -> notifications.activeNotifications.firstOrNull { title(it.notification) == arg }?.let {
                it.notification.contentIntent.send()
                if (it.notification.flags and Notification.FLAG_AUTO_CANCEL != 0) notifications.cancel(it.tag, it.id)
            } ?: error("no notification $arg")
            // Firebase Cloud Messaging hands a message to the service that the manifest registers for it.
            "push" -> harness.app.packageManager.queryIntentServices(Intent("com.google.firebase.MESSAGING_EVENT"), 0).single()
                .let { Robolectric.buildService(Class.forName(it.serviceInfo.name).asSubclass(FirebaseMessagingService::class.java)) }
                .create().apply { get().onMessageReceived(RemoteMessage(bundleOf("gcm.n.e" to "1", "gcm.n.body" to arg))) }.destroy()
            "work" -> WorkManager.getInstance(harness.app).getWorkInfosByTag(arg).get().filter { !it.state.isFinished }
                .ifEmpty { error("no work $arg") }.forEach { harness.runWork(it) }
            "back" -> activity.onBackPressed()
            "drawer" -> activity.findViewById<DrawerLayout>(activity.resources.getIdentifier("drawer", "id", activity.packageName))
                .openDrawer(Gravity.START, false)
            else -> error("unknown step $step")
        }
    }

    /** A finger on the visible view showing exactly [text]: its nearest clickable ancestor, or in a list row that isn't, the row's switch. */
    private fun tap(text: String) {
        var view: View = harness.shown(dialogWindowRoot() ?: current?.window?.decorView ?: error("no screen is open")).filterIsInstance<TextView>()
            .firstOrNull { it.text?.toString() == text } ?: error("nothing visible shows \"$text\"")
        while (!view.isClickable) {
            val parent = view.parent as? View ?: error("\"$text\" can't be tapped")
            if (parent is RecyclerView) {
                view = harness.shown(view).firstOrNull { it is CompoundButton } ?: error("\"$text\" can't be tapped")
            } else view = parent
        }
        view.performClick()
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
        val root = dialogWindowRoot() ?: current?.window?.decorView ?: return
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/start/screen.png").apply { parentFile.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath}")
    }
}
