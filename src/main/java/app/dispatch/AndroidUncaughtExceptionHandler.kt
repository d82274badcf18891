/*
 * A coroutine exception handler that, on API levels 26 and 27, passes an exception to the
 * pre-handler returned by a static Thread method found by reflection. The first call looks the
 * method up and caches it in _preHandler.
 */
package app.dispatch

import android.os.Build
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class AndroidUncaughtExceptionHandler :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    
    // Holds `this` until the pre-handler method has been looked up, then the method or null
    @Volatile
    private var _preHandler: Any? = this
    
    private fun findPreHandlerMethod(): Method? {
        val cached = _preHandler
        // Any value other than this means the lookup has run, and a cached null is never retried.
        if (cached !== this) return cached as Method?
        
        val result = try {
            // The method is kept only if it is public and static, because it is invoked with a
            // null receiver.
            Thread::class.java.getDeclaredMethod("getUncaughtExceptionPreHandler")
                .takeIf { 
                    Modifier.isPublic(it.modifiers) && Modifier.isStatic(it.modifiers) 
                }
        } catch (e: Throwable) {
            null
        }
        _preHandler = result
        return result
    }
    
    // The pre-handler is only forwarded to on API levels 26 and 27
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        if (Build.VERSION.SDK_INT < 26 || Build.VERSION.SDK_INT >= 28) return
        
        // If the method is null or its result is not an UncaughtExceptionHandler, nothing is
        // forwarded.
        val preHandler = findPreHandlerMethod()?.invoke(null) as? Thread.UncaughtExceptionHandler
        preHandler?.uncaughtException(Thread.currentThread(), exception)
    }
}
