package app.dispatch

import android.os.Handler
import android.os.Looper
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.cancel

/**
 * Runs coroutines on [handler]'s looper. The [immediate] variant runs them in place when the caller
 * is already on that looper, and posts otherwise.
 */
@OptIn(InternalCoroutinesApi::class)
internal class HandlerContext private constructor(
    private val handler: Handler,
    private val invokeImmediately: Boolean
) : HandlerDispatcherBase() {

    constructor(handler: Handler) : this(handler, false)

    // The immediate variant is its own immediate, so at most two instances exist per handler
    override val immediate: HandlerContext =
        if (invokeImmediately) this else HandlerContext(handler, true)

    override fun isDispatchNeeded(context: CoroutineContext): Boolean =
        !invokeImmediately || Looper.myLooper() != handler.looper

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        if (!handler.post(block)) rejected(context, block)
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>) {
        // Already on the handler's thread when it runs, so the resume is not posted a second time
        val resume = Runnable { with(continuation) { resumeUndispatched(Unit) } }
        // Handler adds the delay to the uptime clock; a huge delay would overflow to "run now"
        if (handler.postDelayed(resume, timeMillis.coerceAtMost(MAX_DELAY))) {
            // A cancelled delay takes its pending post off the queue
            continuation.invokeOnCancellation { handler.removeCallbacks(resume) }
        } else {
            rejected(continuation.context, resume)
        }
    }

    /**
     * A quitting looper refuses posts: the coroutine is cancelled, and the block still runs on the
     * IO pool so that it can finish.
     */
    private fun rejected(context: CoroutineContext, block: Runnable) {
        context.cancel(CancellationException("The handler of dispatcher '$this' refused the task; its looper is quitting"))
        Dispatchers.IO.dispatch(context, block)
    }

    override fun toString(): String =
        if (invokeImmediately) "$handler.immediate" else handler.toString()

    override fun equals(other: Any?): Boolean =
        other is HandlerContext && other.handler === handler && other.invokeImmediately == invokeImmediately

    override fun hashCode(): Int = System.identityHashCode(handler) xor if (invokeImmediately) 1231 else 1237

    private companion object {
        const val MAX_DELAY = Long.MAX_VALUE / 2
    }
}
