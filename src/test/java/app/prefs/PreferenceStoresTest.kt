/*
 * Tests the preference-backed stores against Robolectric's application context. Most checks write
 * through one instance and read through a fresh one, which shows that the values are persisted.
 * The whitelist repository is checked for merging updates and emitting changes. The task flow
 * repository is checked for its default prompt, for emitting only the latest of quick updates on
 * the computation scheduler, and for holding updates while the lifecycle is below STARTED.
 */
package app.prefs

import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import org.robolectric.RuntimeEnvironment
import app.onboarding2.OnBoardingStoreImpl
import app.whitelist.SharedWhitelistStorage
import attribution2.AppPrompt
import churn.ChurnGiftStore
import host.mate.vpn.data.entities.VpnState
import host.mate.vpn.domain.repositories.task_flow.TaskFlowRepository
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import taskflow.TaskFlowPrefs
import whitelist.WhitelistRepositoryImpl
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PreferenceStoresTest {
    private val context: Application = RuntimeEnvironment.getApplication()

    /**
     * The task flow test replaces the computation scheduler, and resetting after every test keeps
     * that hook from leaking into other tests.
     */
    @After
    fun resetRx() = RxJavaPlugins.reset()

    @Test
    fun connectionStartIsRecordedOnlyWhenEnteringConnected() {
        val prefs = ServerPrefs(context)
        assertEquals(VpnState.DISCONNECTED, prefs.getState())
        prefs.setState(VpnState.CONNECTED)
        val start = prefs.getStartTime()
        // The pause would make a rewritten timestamp differ, so an unchanged start time shows that
        // setting CONNECTED again did not record a new start.
        Thread.sleep(5)
        prefs.setState(VpnState.CONNECTED)
        assertEquals(start, prefs.getStartTime())
        assertNull(prefs.getSelectedServerId())
        prefs.setSelectedServerId("s1")
        assertEquals("s1", ServerPrefs(context).getSelectedServerId())
        assertFalse(prefs.isVpnConfigured())
        prefs.saveVpnConfigured()
        assertTrue(ServerPrefs(context).isVpnConfigured())
    }

    @Test
    fun businessCountersAndFlagsAreKeptAndCleared() {
        val prefs = BusinessPrefs(context)
        assertFalse(prefs.hasFirstLaunchTime())
        prefs.setFirstLaunchTime(1000L)
        // Read, increment, write from the default: a fresh store gives 0, so the reread value is
        // 1.
        prefs.setBootSessionNumber(prefs.getBootSessionNumber() + 1)
        prefs.setPrivacyAccepted()
        prefs.setVpnTimeExpiry(5000L)
        val reread = BusinessPrefs(context)
        assertTrue(reread.hasFirstLaunchTime() && reread.isPrivacyAccepted())
        assertEquals(1, reread.getBootSessionNumber())
        assertEquals(5000L, reread.getVpnTimeExpiry())
        // Clearing through one instance is seen through the other, and the expiry falls back to
        // 0L.
        reread.clear()
        assertFalse(prefs.isPrivacyAccepted() || prefs.hasFirstLaunchTime())
        assertEquals(0L, prefs.getVpnTimeExpiry())
    }

    @Test
    fun apiUserAndOnboardingStoresUseTheirOwnKeys() {
        val api = ApiPrefs(context)
        assertNull(api.accessToken)
        api.setAccessToken("t1")
        api.setApiUrl("http://127.0.0.1:1/")
        assertEquals("t1", ApiPrefs(context).accessToken)
        assertEquals("http://127.0.0.1:1/", ApiPrefs(context).apiUrl)
        val onboarding = OnBoardingStoreImpl(ChurnGiftStore(context))
        assertFalse(onboarding.isOnBoardingDone())
        onboarding.markOnBoardingDone()
        assertTrue(OnBoardingStoreImpl(ChurnGiftStore(context)).isOnBoardingDone())
    }

    @Test
    fun whitelistUpdatesAddRemoveAndNotify() {
        val repository = WhitelistRepositoryImpl(SharedWhitelistStorage(context))
        val changes = repository.whitelistChanges().test()
        // A true value adds a package and false removes it. After a and b are added, then a and
        // the never-present c are removed, only b.app remains in both the repository and its
        // storage.
        repository.updateWhitelist(mapOf("a.app" to true, "b.app" to true)).blockingAwait()
        repository.updateWhitelist(mapOf("a.app" to false, "c.app" to false)).blockingAwait()
        assertEquals(listOf("b.app"), repository.getWhitelistedPackages().blockingGet())
        assertEquals(setOf("b.app"), SharedWhitelistStorage(context).getWhitelistPackages())
        // There is one emission per updateWhitelist call, so nothing was emitted when the test
        // subscribed.
        changes.assertValueCount(2)
    }

    @Test
    fun taskFlowStartsAtRateAndHoldsUpdatesWhileStopped() {
        val scheduler = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { scheduler }
        val owner = object : LifecycleOwner {
            // createUnsafe skips the main-thread check, so the test can move the state from its
            // own thread.
            val registry = LifecycleRegistry.createUnsafe(this)
            override val lifecycle: Lifecycle get() = registry
        }
        owner.registry.currentState = Lifecycle.State.STARTED
        val repository = TaskFlowRepository(owner.registry, TaskFlowPrefs(context))
        assertEquals(AppPrompt.RATE_APP, repository.getTaskFlow().blockingGet())
        val updates = repository.observeTaskFlowUpdates().test()

        // Two updates fall within one second of virtual time, so only the later one, ALL_DONE, is
        // emitted, and it is also the value TaskFlowPrefs stores.
        repository.updateTaskFlow(AppPrompt.SHARE_APP).blockingAwait()
        repository.updateTaskFlow(AppPrompt.ALL_DONE).blockingAwait()
        scheduler.advanceTimeBy(1, TimeUnit.SECONDS)
        updates.assertValues(AppPrompt.ALL_DONE)
        assertEquals(AppPrompt.ALL_DONE, TaskFlowPrefs(context).taskFlow)

        // CREATED is below STARTED, so SHARE_APP is held even after a second passes; returning to
        // STARTED and advancing the clock releases it.
        owner.registry.currentState = Lifecycle.State.CREATED
        repository.updateTaskFlow(AppPrompt.SHARE_APP).blockingAwait()
        scheduler.advanceTimeBy(1, TimeUnit.SECONDS)
        updates.assertValues(AppPrompt.ALL_DONE)
        owner.registry.currentState = Lifecycle.State.STARTED
        scheduler.advanceTimeBy(1, TimeUnit.SECONDS)
        updates.assertValues(AppPrompt.ALL_DONE, AppPrompt.SHARE_APP)
    }
}
