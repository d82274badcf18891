/*
 * Sends Runnables to the main looper or to one shared background HandlerThread, and builds worker
 * pools. Main-thread tasks all go through one Handler, so removeMainThreadTask() can cancel a task
 * that is still pending. The one-argument overloads post with no delay.
 */
package com.ironsource.environment.e

import android.os.Handler
import android.os.Looper
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object ThreadManager {
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Started and given its handler when this object first loads, so postBackgroundTask() never
     * drops tasks.
     */
    private val backgroundThread = BackgroundHandlerThread("background").apply {
        start()
        createHandler()
    }

    @JvmStatic
    fun createThreadPool(): ThreadPoolExecutor {
        // Core and maximum size both equal the processor count, for example 8 on an eight-core
        // device. The queue is unbounded, so extra tasks wait in it rather than adding threads.
        return ThreadPoolExecutor(
            Runtime.getRuntime().availableProcessors(),
            Runtime.getRuntime().availableProcessors(), Long.MAX_VALUE,
            TimeUnit.NANOSECONDS, LinkedBlockingQueue()
        )
    }

    @JvmStatic
    fun removeMainThreadTask(action: Runnable) {
        mainHandler.removeCallbacks(action)
    }

    @JvmStatic
    fun postMainThreadTask(action: Runnable, delay: Long) {
        mainHandler.postDelayed(action, delay)
    }

    @JvmStatic
    fun postBackgroundTask(action: Runnable, delay: Long) {
        backgroundThread.postTask(action, delay)
    }

    fun postMainThreadTask(action: Runnable) = postMainThreadTask(action, 0)

    fun postBackgroundTask(action: Runnable) = postBackgroundTask(action, 0)
}
