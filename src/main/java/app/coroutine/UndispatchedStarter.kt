// updateThreadContext / restoreThreadContext and the creation probe are internal to their libraries
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext

/**
 * Runs the block at once on the caller's thread, with no dispatch, and resumes the completion
 * itself if the block returns without suspending.
 */
@InternalCoroutinesApi
internal fun <R, T> (suspend (R) -> T).runUndispatched(receiver: R, completion: Continuation<T>) {
    // Wraps the completion for the debug probes, and every path below resumes this wrapper.
    val probeCompletion = probeCoroutineCreated(completion)

    val result = try {
        val context = completion.context
        // Installs the context's thread-local elements for the call; the finally block restores
        // them even when the block throws.
        val oldValue = updateThreadContext(context, null)

        try {
            @Suppress("UNCHECKED_CAST")
            (this as Function2<R, Continuation<T>, Any?>).invoke(receiver, probeCompletion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (throwable: Throwable) {
        // A throw from the first step fails the completion and returns, so the caller does not see
        // it.
        probeCompletion.resumeWithException(throwable)
        return
    }
    // if the result is not suspended, resume the completion
    if (result !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        probeCompletion.resume(result as T)
    }
}
