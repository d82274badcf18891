package com.ironsource.environment.e

import android.os.Handler
import android.os.Looper
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object c_2 {
    private val b = Handler(Looper.getMainLooper())
    /**
     * Started and given its handler when this object first loads, so b() never drops tasks.
     */
    private val c = b_2("background").apply {
        start()
        a()
    }

    @JvmStatic
    fun a(): ThreadPoolExecutor {
        // Builds a new pool on every call, with one thread per processor and an unbounded queue.
        return ThreadPoolExecutor(
            Runtime.getRuntime().availableProcessors(),
            Runtime.getRuntime().availableProcessors(), Long.MAX_VALUE,
            TimeUnit.NANOSECONDS, LinkedBlockingQueue()
        )
    }

    @JvmStatic
    fun a(action: Runnable) {
        b.removeCallbacks(action)
    }

    @JvmStatic
    fun a(action: Runnable, delay: Long) {
        b.postDelayed(action, delay)
    }

    @JvmStatic
    fun b(action: Runnable, delay: Long) {
        c.a(action, delay)
    }

    /**
     * Queues on the main thread.
     */
    fun b(action: Runnable) = a(action, 0)

    /**
     * Queues on the background thread.
     */
    fun c(action: Runnable) = b(action, 0)
}
