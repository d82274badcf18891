/*
 * Tests how `createCoroutineUnintercepted` and `intercepted()` handle a compiled suspend lambda
 * and a suspend function reference. A lambda uses its own continuation. A function reference is
 * wrapped in a RestrictedContinuationImpl subclass when the context is empty, and in a
 * ContinuationImpl subclass otherwise. Only the second kind gets a separate intercepted
 * continuation that goes through the dispatcher. Each case starts the coroutine by resuming it
 * with Unit and reads the result from a recording completion.
 */
package app.coroutine2

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test

/**
 * A plain suspend function, used only through a reference, so that the wrapping path is exercised.
 */
private suspend fun shout(text: String): String = text.uppercase()

class CoroutineIntrinsicsTest {

    // Records the single result so the test can read it after a resume.
    private class Completion<T>(override val context: CoroutineContext) : Continuation<T> {
        var result: Result<T>? = null
        override fun resumeWith(result: Result<T>) { this.result = result }
    }

    private class QueueDispatcher : CoroutineDispatcher() {
        val queue = ArrayDeque<Runnable>()
        override fun dispatch(context: CoroutineContext, block: Runnable) { queue.add(block) }
    }

    @Test
    fun createsLambdasAndWrappedFunctionsAndInterceptsOnlyContinuationImpl() {
        // A compiled suspend lambda builds its own continuation
        val lambda: suspend String.() -> Int = { length }
        val done = Completion<Int>(EmptyCoroutineContext)
        // Resuming with Unit runs the body, and "abc".length gives 3.
        lambda.createCoroutineUnintercepted("abc", done).resumeWith(Result.success(Unit))
        assertEquals(3, done.result!!.getOrThrow())

        // A function reference is wrapped: restricted with an empty context, which nothing intercepts
        val reference: suspend String.() -> String = ::shout
        val restrictedDone = Completion<String>(EmptyCoroutineContext)
        val restricted = reference.createCoroutineUnintercepted("hi", restrictedDone)
        // The superclass is checked by name because the test cannot refer to that class directly.
        assertEquals("kotlin.coroutines.jvm.internal.RestrictedContinuationImpl", restricted.javaClass.superclass.name)
        // With nothing to intercept, `intercepted()` returns the same object.
        assertSame(restricted, restricted.intercepted())
        restricted.resumeWith(Result.success(Unit))
        assertEquals("HI", restrictedDone.result!!.getOrThrow())

        // ... and a ContinuationImpl with a dispatcher, whose intercepted() dispatches
        val dispatcher = QueueDispatcher()
        val dispatchedDone = Completion<String>(dispatcher)
        val wrapped = reference.createCoroutineUnintercepted("yo", dispatchedDone)
        assertEquals("kotlin.coroutines.jvm.internal.ContinuationImpl", wrapped.javaClass.superclass.name)
        val intercepted = wrapped.intercepted()
        // A dispatcher in the context produces a separate intercepted continuation.
        assertNotSame(wrapped, intercepted)
        intercepted.resumeWith(Result.success(Unit))
        // Resuming the intercepted continuation only queues one block; the function has not run
        // yet.
        assertEquals(1, dispatcher.queue.size)
        dispatcher.queue.removeFirst().run()
        assertEquals("YO", dispatchedDone.result!!.getOrThrow())

        // A failure passed to the first resume is rethrown before the block runs
        val failedDone = Completion<String>(EmptyCoroutineContext)
        // The first resume carries a failure, so `shout` never runs and the completion receives
        // "early".
        reference.createCoroutineUnintercepted("no", failedDone).resumeWith(Result.failure(IllegalStateException("early")))
        assertEquals("early", failedDone.result!!.exceptionOrNull()!!.message)
    }
}
