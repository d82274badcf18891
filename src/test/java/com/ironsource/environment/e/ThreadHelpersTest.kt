/*
 * Exercises this package's thread helpers against real threads and Robolectric's main looper. The
 * first test shows a BackgroundHandlerThread ignoring a task posted before createHandler and
 * running a later one on its own named thread; the second posts to ThreadManager's background and
 * main queues and builds thread pools. Latches with timeouts carry results back from other
 * threads, and the main looper runs posted work only when the test advances it.
 */
package com.ironsource.environment.e

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ThreadHelpersTest {

    @Test
    fun handlerThreadRunsPostedTaskOnlyAfterItsHandlerIsSet() {
        val thread = BackgroundHandlerThread("worker")
        thread.start()
        val dropped = CountDownLatch(1)
        // Posted before createHandler; the later wait on dropped expects this task never to run.
        thread.postTask(Runnable { dropped.countDown() }, 0)

        thread.createHandler()
        val ran = CountDownLatch(1)
        var runOn: String? = null
        thread.postTask(Runnable { runOn = Thread.currentThread().name; ran.countDown() }, 0)
        assertTrue(ran.await(5, TimeUnit.SECONDS))
        assertEquals("worker", runOn)
        // Checked only after ran has fired, giving the early task a further 100 to show up.
        assertFalse(dropped.await(100, TimeUnit.MILLISECONDS))
        thread.quit()
    }

    @Test
    fun postsToBackgroundAndMainAndBuildsPools() {
        val background = CountDownLatch(1)
        var runOn: String? = null
        ThreadManager.postBackgroundTask(Runnable { runOn = Thread.currentThread().name; background.countDown() })
        assertTrue(background.await(5, TimeUnit.SECONDS))
        assertEquals("background", runOn)

        var mainRuns = 0
        val kept = Runnable { mainRuns++ }
        val cancelled = Runnable { mainRuns += 100 }
        ThreadManager.postMainThreadTask(kept)
        ThreadManager.postMainThreadTask(cancelled, 1000)
        ThreadManager.removeMainThreadTask(cancelled)
        // Nothing has run yet, since the main looper runs posts only when idled.
        assertEquals(0, mainRuns)
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS)
        // Idling 2 seconds passes the 1000 delay, yet the count is 1, so removing cancelled took
        // it off the queue and only kept ran.
        assertEquals(1, mainRuns)

        val pool = ThreadManager.createThreadPool()
        val other = ThreadManager.createThreadPool()
        // Each pool's core size equals the processor count, and each call returns a new pool.
        assertEquals(Runtime.getRuntime().availableProcessors(), pool.corePoolSize)
        assertNotSame(pool, other)
        pool.shutdown()
        other.shutdown()
    }
}
