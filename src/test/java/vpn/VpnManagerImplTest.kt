package vpn

import android.app.Application
import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.prefs.ServerPrefs
import de.blinkt.openvpn.OpenVpnApi
import host.mate.vpn.data.entities.VpnState
import host.mate.vpn.data.entities.VpnTraffic
import host.mate.vpn.data.entities.server.Cluster
import host.mate.vpn.data.vpn.OpenVpnConnection
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowVpnService
import vpn2.NoopVpnConnection
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VpnManagerImplTest {
    private val context: Application = RuntimeEnvironment.getApplication()
    /**
     * createUnsafe skips the main-thread check, so the tests can set this registry's state
     * directly; both connections observe this one registry.
     */
    private val owner = object : LifecycleOwner {
        val registry = LifecycleRegistry.createUnsafe(this)
        override val lifecycle: Lifecycle get() = registry
    }
    private val prefs = ServerPrefs(context)
    private lateinit var manager: VpnManagerImpl

    @Before
    fun setUp() {
        owner.registry.currentState = Lifecycle.State.CREATED
        // The shadow's prepare result is static and the second test changes it, so it is reset
        // here; null means permission is already granted, which is why prepareIntent() is null in
        // the first test.
        ShadowVpnService.setPrepareResult(null)
        manager = VpnManagerImpl(
            context, OpenVpnConnection(owner.registry, context), NoopVpnConnection(owner.registry, context), prefs
        )
    }

    private fun cluster(otp: String = "otp-1", config: String = CONFIG) =
        Cluster("c1", "user-1", otp, "10.0.0.1", 1194, config).apply {
            name = "Frankfurt"
            excludedRoutes = arrayOf("192.168.0.0/16")
            whitelistPackages = arrayOf("com.example.bank")
        }

    /**
     * Moves Robolectric's main looper clock forward by ms and runs the tasks that fall due in that
     * time; every wait below passes this way.
     */
    private fun idle(ms: Long) = ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)

    @Test
    fun engineBroadcastsBecomeStateAndTraffic() {
        val states = manager.stateFlow().test()
        val traffic = manager.trafficFlow().test()
        assertEquals(VpnState.DISCONNECTED, manager.state)
        assertNull(manager.prepareIntent())

        manager.connect(cluster())
        idle(50)
        assertEquals(VpnState.CONNECTING, manager.state)
        val profile = OpenVpnApi.lastProfile!!
        assertEquals(listOf("vpn.example.com 1194 udp"), profile.remotes)
        assertFalse(profile.config.contains("{user_"))
        // The {user_...} placeholders are replaced by the cluster's user id and otp, one per line
        // inside the auth-user-pass block.
        assertEquals("user-1\notp-1", profile.config.substringAfter("<auth-user-pass>\n").substringBefore("\n</"))
        assertEquals(listOf("192.168.0.0/16"), profile.excludedRoutes)
        assertEquals(listOf("com.example.bank"), profile.excludedPackages)

        idle(1000)
        assertEquals(VpnState.CONNECTED, manager.state)
        assertEquals(VpnState.CONNECTED, prefs.getState())
        idle(2000)
        // Two seconds after CONNECTED the first field reads 2000, and the middle two have doubled
        // from the first sample checked below (2048 and 512 become 4096 and 1024), while the last
        // two stay 2048 and 512.
        assertEquals(VpnTraffic(2000, 4096, 1024, 2048, 512), manager.traffic)

        manager.disconnect()
        idle(50)
        assertEquals(VpnState.DISCONNECTED, manager.state)
        states.assertValues(VpnState.CONNECTING, VpnState.CONNECTED, VpnState.DISCONNECTED)
        assertEquals(VpnTraffic(1000, 2048, 512, 2048, 512), traffic.values()[0])
        assertEquals(VpnTraffic.NONE, traffic.values().last())
        // Disconnecting reset traffic to NONE, and three more seconds of looper time bring no
        // later sample.
        idle(3000)
        assertEquals(VpnTraffic.NONE, traffic.values().last())
    }

    @Test
    fun failedOrCancelledStartsEndDisconnected() {
        val states = manager.stateFlow().test()
        val status = manager.statusFlow().test()

        // Cancelled before the engine reported anything: it must not connect later.
        manager.connect(cluster())
        // The disconnect comes before any looper time passes, so the engine never reports and no
        // state at all is emitted.
        manager.disconnect()
        idle(3000)
        states.assertNoValues()

        // Rejected credentials and refused VPN permission both end DISCONNECTED, not CONNECTING.
        manager.connect(cluster(otp = ""))
        idle(3000)
        states.assertValues(VpnState.CONNECTING, VpnState.DISCONNECTED)
        ShadowVpnService.setPrepareResult(Intent("android.net.vpn.PREPARE"))
        assertNotNull(manager.prepareIntent())
        manager.connect(cluster())
        idle(3000)
        assertEquals(VpnState.DISCONNECTED, manager.state)
        // The refused start also emits CONNECTING then DISCONNECTED, taking the count from 2 to 4.
        states.assertValueCount(4)

        // A config the engine cannot run is reported on the status stream; state stays put.
        manager.connect(cluster(config = "client\ndev tun\n"))
        idle(3000)
        status.assertValue("config has no remote")
        // The count staying at 4 shows that the unusable config emits no state.
        states.assertValueCount(4)

        // After the lifecycle is destroyed the broadcasts are no longer followed.
        ShadowVpnService.setPrepareResult(null)
        owner.registry.currentState = Lifecycle.State.DESTROYED
        manager.connect(cluster())
        idle(3000)
        // Nothing is emitted once the lifecycle is DESTROYED, and state stays DISCONNECTED even
        // though connect was called.
        assertEquals(VpnState.DISCONNECTED, manager.state)
        states.assertValueCount(4)
        manager.disconnect()
    }

    private companion object {
        /**
         * The first remote sits behind a # comment, and the first test expects only the
         * vpn.example.com line in the profile's remotes.
         */
        const val CONFIG = "client\ndev tun\n# backup: remote 10.0.0.2\nremote vpn.example.com 1194 udp\n" +
            "<auth-user-pass>\n{user_name}\n{user_password}\n</auth-user-pass>\n"
    }
}
