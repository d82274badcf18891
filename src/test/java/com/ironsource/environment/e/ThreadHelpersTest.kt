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
        val thread = b_2("worker")
        thread.start()
        val dropped = CountDownLatch(1)
        thread.a(Runnable { dropped.countDown() }, 0)

        thread.a()
        val ran = CountDownLatch(1)
        var runOn: String? = null
        thread.a(Runnable { runOn = Thread.currentThread().name; ran.countDown() }, 0)
        assertTrue(ran.await(5, TimeUnit.SECONDS))
        assertEquals("worker", runOn)
        assertFalse(dropped.await(100, TimeUnit.MILLISECONDS))
        thread.quit()
    }

    @Test
    fun postsToBackgroundAndMainAndBuildsPools() {
        val background = CountDownLatch(1)
        var runOn: String? = null
        c_2.c(Runnable { runOn = Thread.currentThread().name; background.countDown() })
        assertTrue(background.await(5, TimeUnit.SECONDS))
        assertEquals("background", runOn)

        var mainRuns = 0
        val kept = Runnable { mainRuns++ }
        val cancelled = Runnable { mainRuns += 100 }
        c_2.b(kept)
        c_2.a(cancelled, 1000)
        c_2.a(cancelled)
        assertEquals(0, mainRuns)
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS)
        assertEquals(1, mainRuns)

        val pool = c_2.a()
        val other = c_2.a()
        assertEquals(Runtime.getRuntime().availableProcessors(), pool.corePoolSize)
        assertNotSame(pool, other)
        pool.shutdown()
        other.shutdown()
    }
}
