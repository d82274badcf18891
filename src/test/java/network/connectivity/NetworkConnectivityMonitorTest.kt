/*
 * Calls NetworkConnectivityMonitor's registered callback by hand while swapping the active
 * network's transport through the ConnectivityManager shadow. It then checks that
 * observeNetworkType emitted only WIFI, then CELLULAR. A repeated onAvailable with an unchanged
 * type adds nothing, and a loss with no active network left emits nothing.
 */
package network.connectivity

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import host.mate.vpn.data.entities.NetworkType
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetworkConnectivityMonitorTest {

    @Test
    fun reportsTypeChangesOnceAndSkipsNoNetwork() {
        val context: Application = RuntimeEnvironment.getApplication()
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Robolectric supplies a default active network, and use() replaces its capabilities at
        // each step.
        val network = manager.activeNetwork!!
        fun use(transport: Int) = shadowOf(manager).setNetworkCapabilities(
            network, ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(transport) }
        )

        val types = NetworkConnectivityMonitor(context).observeNetworkType().test()
        // single() also asserts that subscribing registered exactly one callback.
        val callback = shadowOf(manager).networkCallbacks.single()

        use(NetworkCapabilities.TRANSPORT_WIFI)
        callback.onAvailable(network)
        callback.onAvailable(network)
        use(NetworkCapabilities.TRANSPORT_CELLULAR)
        // The emitted type follows what the manager reports when the callback fires, so this
        // onLost yields CELLULAR while cellular is still active.
        callback.onLost(network)
        shadowOf(manager).setDefaultNetworkActive(false)
        // With no active network info, the second onLost finds no network and must emit nothing.
        shadowOf(manager).setActiveNetworkInfo(null)
        callback.onLost(network)

        types.assertValues(NetworkType.WIFI, NetworkType.CELLULAR)
    }
}
