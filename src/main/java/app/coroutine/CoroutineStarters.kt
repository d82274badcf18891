/*
 * Starts a suspend block so that its first step is dispatched through the context's dispatcher
 * with cancellation checks. A failure thrown while starting goes both to the completion and to the
 * caller.
 */
package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.resumeCancellableWith

@InternalCoroutinesApi
fun <R, T> (suspend (R) -> T).startCoroutineCancellable(
    thisRef: R, completion: Continuation<T>, onCancellation: ((cause: Throwable) -> Unit)? = null
) {
    try {
        // Builds the coroutine without an interceptor, then wraps it with the context's dispatcher
        // so the first resume is dispatched rather than run inline.
        createCoroutineUnintercepted(thisRef, completion).intercepted().resumeCancellableWith(Result.success(Unit), onCancellation)
    } catch (e: Throwable) {
        failCompletion(completion, e)
    }
}

/**
 * Same start path for a continuation that has already been created.
 */
@InternalCoroutinesApi
fun Continuation<Unit>.startCoroutineCancellable(completion: Continuation<*>) {
    try {
        intercepted().resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        failCompletion(completion, e)
    }
}

// Resumes the completion with the failure and rethrows it to the caller
private fun failCompletion(completion: Continuation<*>, e: Throwable) {
    completion.resumeWith(Result.failure(e))
    throw e
}
