package start

import org.junit.runner.JUnitCore
import kotlin.system.exitProcess

/**
 * The start command (README "Start"): runs the app under Robolectric, its host here, with the API
 * server stand-in on this machine. Arguments are the user's input, applied in order once the splash
 * is done: `click:<view id name>`, `tap:<text>`, `text:<view id name>=<text>`, `wait:<ms>`, `back`,
 * `drawer`, `notification:<title>`, `push:<text>`, `work:<tag>`. `--server-off` starts no server.
 * Prints each screen's texts and what leaves the app; writes target/start/screen.png.
 */
fun main(args: Array<String>) {
    System.setProperty("start.args", args.joinToString("\u0000"))
    System.setProperty("robolectric.usePreinstrumentedJars", "false")
    System.setProperty("robolectric.graphicsMode", "NATIVE")
    // Outside hosts are out of reach here, as in the tests.
    for (scheme in listOf("http", "https")) {
        System.setProperty("$scheme.proxyHost", "127.0.0.1")
        System.setProperty("$scheme.proxyPort", "9")
    }
    System.setProperty("http.nonProxyHosts", "localhost|127.*|[::1]")
    // Android's runtime handler: an uncaught error ends the app (Crashlytics hands errors on to it).
    Thread.setDefaultUncaughtExceptionHandler { thread, e ->
        println("app crashed on ${thread.name}:")
        e.printStackTrace(System.out)
        exitProcess(2)
    }
    val result = JUnitCore.runClasses(StartRun::class.java)
    result.failures.forEach { println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}
