/*
 * Tests HandlerContext on Robolectric's main looper. A plain dispatch posts the block to the
 * handler. The `immediate` variant runs in place only when it is already on the looper's thread.
 * `delay` is served by a delayed post that cancellation removes. A handler whose looper has quit
 * cancels the coroutine it was given. A last test checks that HandlerFactory marks messages
 * asynchronous only when asked to.
 */
package app.dispatch

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import java.time.Duration
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HandlerContextTest {

    private val looper = Looper.getMainLooper()
    /**
     * Every test shares this context, which is bound to the main looper; the looper is advanced by
     * hand through `shadowOf`.
     */
    private val main = HandlerContext(Handler(looper))

    @Test
    fun dispatchPostsAndImmediateRunsInPlaceOnItsLooper() {
        val events = mutableListOf<String>()
        CoroutineScope(main).launch { events += "posted" }
        // The block was posted to the looper and has not run; it runs only when `idle()` drains
        // the looper.
        assertTrue(events.isEmpty())
        shadowOf(looper).idle()
        assertEquals(listOf("posted"), events)

        CoroutineScope(main.immediate).launch { events += "immediate" }
        // The test runs on the main looper's thread, so the immediate context does not post and
        // the block runs before `launch` returns.
        assertEquals(listOf("posted", "immediate"), events)
        assertSame(main.immediate, main.immediate.immediate)
        assertTrue(main.isDispatchNeeded(EmptyCoroutineContext))
        assertFalse(main.immediate.isDispatchNeeded(EmptyCoroutineContext))
        var fromOtherThread = false
        // From any other thread, even the immediate context needs a dispatch.
        Thread { fromOtherThread = main.immediate.isDispatchNeeded(EmptyCoroutineContext) }.apply { start(); join() }
        assertTrue(fromOtherThread)
    }

    @Test
    fun delayResumesAfterPostDelayedAndCancelRemovesThePost() {
        var resumed = false
        // UNDISPATCHED runs the block up to `delay` straight away, so the 1000 ms post is
        // scheduled without idling the looper first.
        CoroutineScope(main).launch(start = CoroutineStart.UNDISPATCHED) { delay(1_000); resumed = true }
        shadowOf(looper).idleFor(Duration.ofMillis(999))
        assertFalse(resumed)
        // One more millisecond brings the total to 999 + 1 = 1000 ms, which is the delay, so the
        // coroutine resumes.
        shadowOf(looper).idleFor(Duration.ofMillis(1))
        assertTrue(resumed)

        val job = CoroutineScope(main).launch(start = CoroutineStart.UNDISPATCHED) { delay(5_000); resumed = false }
        assertTrue(shadowOf(looper).nextScheduledTaskTime > Duration.ZERO)
        // Cancelling must remove the 5000 ms post, and the emptied schedule below shows that it
        // did.
        job.cancel()
        shadowOf(looper).idle()
        assertEquals(Duration.ZERO, shadowOf(looper).nextScheduledTaskTime)
        // `resumed` is still true because the cancelled body never reached its assignment.
        assertTrue(resumed)
    }

    @Test
    fun aQuitLooperCancelsTheCoroutine() = runBlocking {
        val thread = HandlerThread("quit").apply { start() }
        val handler = Handler(thread.looper)
        // The looper quits and its thread ends before anything is posted, so the post below cannot
        // be delivered.
        thread.quit()
        thread.join()
        var ran = false
        val job = CoroutineScope(HandlerContext(handler)).launch { ran = true }
        job.join()
        // Instead of hanging, the job ends cancelled and the body never runs.
        assertTrue(job.isCancelled)
        assertFalse(ran)
    }

    @Test
    fun createHandlerMakesAsyncHandlersOnlyWhenAsked() {
        fun sendsAsync(handler: Handler): Boolean {
            val message = handler.obtainMessage(42)
            // The one-minute delay keeps the message queued long enough to read its flag. It is
            // then removed so it never runs.
            handler.sendMessageDelayed(message, 60_000)
            return message.isAsynchronous.also { handler.removeMessages(42) }
        }
        // Only a handler made with `async = true` marks its messages asynchronous.
        assertTrue(sendsAsync(HandlerFactory.createHandler(looper, async = true)))
        assertFalse(sendsAsync(HandlerFactory.createHandler(looper, async = false)))
    }
}
