/*
 * Tests two ways of starting a suspend block against hand-made continuations.
 * `startCoroutineCancellable` routes the first step through the context's dispatcher. If
 * `dispatch` throws, the failure goes both to the completion and to the caller. `runUndispatched`
 * runs the block on the calling thread before it returns, with the context's thread-local element
 * installed only for that call. A throw before the first suspension reaches only the completion.
 */
package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.asContextElement
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

@OptIn(InternalCoroutinesApi::class)
class CoroutineStartersTest {

    /** Queues dispatched blocks until run() is called. */
    private class QueueDispatcher : CoroutineDispatcher() {
        /**
         * Runnables stay queued here until `run()` is called, so a test can check the state before
         * and after a dispatch.
         */
        val queue = ArrayDeque<Runnable>()
        override fun dispatch(context: CoroutineContext, block: Runnable) { queue.add(block) }
        /**
         * The loop runs until the queue is empty, so it also runs any blocks that were queued
         * while earlier blocks were running.
         */
        fun run() { while (queue.isNotEmpty()) queue.removeFirst().run() }
    }

    private class Completion<T>(override val context: CoroutineContext) : Continuation<T> {
        /**
         * Stays null until `resumeWith` is called, so null means the coroutine has not completed.
         */
        var result: Result<T>? = null
        override fun resumeWith(result: Result<T>) { this.result = result }
    }

    @Test
    fun startersInterceptAndFailCompletionWhenDispatchThrows() {
        val dispatcher = QueueDispatcher()
        val done = Completion<String>(dispatcher)
        val block: suspend (String) -> String = { "$it!" }
        // This only queues a block on the dispatcher; the body has not run yet.
        block.startCoroutineCancellable("hi", done)
        assertNull(done.result) // only queued on the dispatcher
        dispatcher.run()
        assertEquals("hi!", done.result!!.getOrThrow())

        val done2 = Completion<Unit>(dispatcher)
        val created = suspend { yield() }.createCoroutineUnintercepted(done2)
        // `yield` suspends and queues a second block. `run()` below executes that block too,
        // because it drains until the queue is empty.
        created.startCoroutineCancellable(done2)
        dispatcher.run()
        assertTrue(done2.result!!.isSuccess)

        // A dispatcher that throws fails the completion and the caller
        val broken = object : CoroutineDispatcher() {
            // Every dispatch throws, so the coroutine can never be queued.
            override fun dispatch(context: CoroutineContext, block: Runnable) = throw IllegalStateException("closed")
        }
        val done3 = Completion<String>(broken)
        val thrown = runCatching { block.startCoroutineCancellable("x", done3) }.exceptionOrNull()
        assertEquals("closed", thrown!!.message)
        // The same exception reaches the completion as a failed result.
        assertEquals("closed", done3.result!!.exceptionOrNull()!!.message)
    }

    @Test
    fun runUndispatchedRunsInPlaceWithThreadContext() {
        val local = ThreadLocal<String>()
        val dispatcher = QueueDispatcher()
        // The context holds both the queueing dispatcher and a thread-local element that sets the
        // value "inside".
        val done = Completion<String>(dispatcher + local.asContextElement("inside"))
        var seen: String? = null
        val block: suspend (Int) -> String = { seen = local.get(); "n=$it" }
        block.runUndispatched(7, done)
        // Ran before returning, with the element installed only for the call
        assertEquals("inside", seen)
        // Back on the test thread after the call, the thread-local holds no value again.
        assertNull(local.get())
        assertEquals("n=7", done.result!!.getOrThrow())
        // No block was queued, so the dispatcher was never used.
        assertTrue(dispatcher.queue.isEmpty())

        // A throw before the first suspension fails the completion, not the caller
        val failing = Completion<String>(dispatcher)
        val throwing: suspend (Int) -> String = { throw IllegalArgumentException("bad $it") }
        // This call returns normally even though the block throws.
        throwing.runUndispatched(1, failing)
        assertEquals("bad 1", failing.result!!.exceptionOrNull()!!.message)
    }
}
