package com.ironsource.environment.e

import android.os.Handler
import android.os.HandlerThread

class b_2(name: String) : HandlerThread(name) {
  private var b: Handler? = null

  /**
   * Call only after start(): before the thread starts, looper is null.
   */
  fun a() {
    b = Handler(looper)
  }

  fun a(task: Runnable, delay: Long) {
    // Tasks posted before a() has set the handler are dropped.
    b ?: return
    b!!.postDelayed(task, delay)
  }
}
