package app.remoteconfig

import android.app.Application
import android.os.Looper
import apiserver.ApiServer
import app.prefs.ApiPrefs
import attribution2.Environment
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import host.mate.vpn.data.entities.firebase.TutorialRemoteConfig
import host.mate.vpn.ui.presentation.testkit.FirebaseBackend
import io.reactivex.rxjava3.core.Single
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The start's remote config fetch through the real Firebase SDK, its backend served by the API server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RemoteConfigRepositoryTest {
    private val context: Application = RuntimeEnvironment.getApplication()
    private val server = ApiServer().apply { start() }

    @After
    fun stopAll() {
        FirebaseBackend.reset()
        FirebaseApp.clearInstancesForTest()
        server.stop()
    }

    @Test
    fun fetchesTheApiUrlAndTheConfigsFromFirebase() {
        server.remoteConfig["tutorialRemoteConfig"] = "{not json"
        FirebaseBackend.routeTo(server.baseUrl)
        FirebaseApp.initializeApp(context)
        val apiPrefs = ApiPrefs(context)
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val repository = RemoteConfigRepository(context, remoteConfig, apiPrefs, Environment.PROD)

        await(repository.fetchApiUrl().toSingleDefault(Unit))
        assertEquals(server.baseUrl, apiPrefs.apiUrl)
        // The suffixed key is served remotely with the bundled file's text.
        assertEquals(File("src/main/assets/business_flow_remote_config.json").readText(),
            remoteConfig.getString("businessFlowRemoteConfig_1_2_1"))
        await(repository.businessFlowConfig)
        // A malformed remote value: the bundled asset's config instead.
        assertEquals(Gson().fromJson(File("src/main/assets/tutorial_remote_config.json").readText(), TutorialRemoteConfig::class.java),
            await(repository.tutorialConfig))
    }

    /** Firebase's Tasks complete on the main looper: run it until [single] has its result. */
    private fun <T : Any> await(single: Single<T>): T {
        val result = single.toFuture()
        val deadline = System.currentTimeMillis() + 20_000
        while (!result.isDone && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return result.get(1, TimeUnit.SECONDS)
    }
}
