package de.blinkt.openvpn

import android.content.Context
import de.blinkt.openvpn.core.OpenVPNThread

/**
 * Stand-in for `OpenVpnApi` of the ics-openvpn wrapper fork the app ships, which is not published
 * anywhere. `startVpn` parses the OpenVPN config, takes the user name and password, the routes kept
 * out of the tunnel and the apps kept out of it, and hands the profile to the VPN thread
 * (`core.OpenVPNThread`), which reports its progress by local broadcasts.
 */
object OpenVpnApi {

    /** What the engine was asked to run. */
    class Profile(
        val name: String,
        val config: String,
        val userName: String,
        val password: String,
        val remotes: List<String>,
        val excludedRoutes: List<String>,
        val excludedPackages: List<String>,
    )

    /** The last profile handed to the engine; null before the first start. */
    @Volatile
    var lastProfile: Profile? = null
        private set

    /**
     * Throws on a config the engine could not run: no `remote` line, or the credential
     * placeholders still in place.
     */
    @JvmStatic
    fun startVpn(
        context: Context,
        config: String,
        name: String,
        userName: String,
        password: String,
        excludedRoutes: Array<String>,
        packages: Array<String>,
    ) {
        val lines = config.lines().map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") && !it.startsWith(";") }
        val remotes = lines.filter { it.startsWith("remote ") }.map { it.removePrefix("remote ").trim() }
        require(remotes.isNotEmpty()) { "config has no remote" }
        for (placeholder in listOf("{user_name}", "{user_password}")) {
            require(placeholder !in config) { "config still holds $placeholder" }
        }
        val profile = Profile(name, config, userName, password, remotes, excludedRoutes.toList(), packages.toList())
        lastProfile = profile
        OpenVPNThread.start(context, profile)
    }
}
