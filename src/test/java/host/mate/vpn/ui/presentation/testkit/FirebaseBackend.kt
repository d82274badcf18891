package host.mate.vpn.ui.presentation.testkit

import java.net.Proxy
import java.net.URL
import java.net.URLConnection
import java.net.URLStreamHandler
import java.net.URLStreamHandlerFactory

/**
 * Sends Firebase's calls to its two backends (Installations, the Remote Config fetch) to a local
 * server, e.g. the API server stand-in, which answers both. The SDK opens `https://<Google host>/…`
 * with `URL.openConnection()`, so a URLStreamHandlerFactory (installed once per JVM) gives it
 * `<base URL>/…` instead while a route is set; every other https URL goes to the JDK's own handler.
 * The route is a system property, so every Robolectric sandbox (each with its own copy of this
 * class) steers the one factory.
 */
object FirebaseBackend {
    val HOSTS = setOf("firebaseinstallations.googleapis.com", "firebaseremoteconfig.googleapis.com")
    private const val ROUTE = "firebase.backend.url"
    private const val INSTALLED = "firebase.backend.installed"

    /** Routes the Google hosts to [baseUrl] (e.g. `http://127.0.0.1:8080/`) until [reset]. */
    fun routeTo(baseUrl: String) {
        synchronized(URL::class.java) {
            if (System.getProperty(INSTALLED) == null) {
                // Made before the factory exists, so it carries the JDK's https handler.
                val jdkHttps = URL("https://localhost/")
                URL.setURLStreamHandlerFactory(Factory(Handler(jdkHttps)))
                System.setProperty(INSTALLED, "true")
            }
        }
        System.setProperty(ROUTE, baseUrl.trimEnd('/'))
    }

    /** Lets the Google hosts go out as usual again (tests: to the closed proxy, so calls fail). */
    fun reset() {
        System.clearProperty(ROUTE)
    }

    private class Factory(private val https: URLStreamHandler) : URLStreamHandlerFactory {
        override fun createURLStreamHandler(protocol: String): URLStreamHandler? = https.takeIf { protocol == "https" }
    }

    private class Handler(private val jdkHttps: URL) : URLStreamHandler() {
        override fun getDefaultPort() = 443
        override fun openConnection(u: URL): URLConnection = target(u).openConnection()
        override fun openConnection(u: URL, p: Proxy): URLConnection = target(u).openConnection(p)

        /** A URL of the same protocol as its context URL takes the context's handler: the JDK's. */
        private fun target(u: URL): URL {
            val route = System.getProperty(ROUTE)
            return if (route != null && u.host in HOSTS) URL(route + u.file) else URL(jdkHttps, u.toExternalForm())
        }
    }
}
