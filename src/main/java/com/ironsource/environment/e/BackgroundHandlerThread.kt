package com.ironsource.environment.e

import android.os.Handler
import android.os.HandlerThread

class BackgroundHandlerThread(name: String) : HandlerThread(name) {
  private var handler: Handler? = null

  /**
   * Call only after start(): before the thread starts, looper is null.
   */
  fun createHandler() {
    handler = Handler(looper)
  }

  fun postTask(task: Runnable, delay: Long) {
    // Tasks posted before createHandler() has set the handler are dropped.
    handler ?: return
    handler!!.postDelayed(task, delay)
  }
}
