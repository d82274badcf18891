/*
 * Creates Handlers for a Looper and picks the way to build an asynchronous one by API level.
 */
package app.dispatch

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

internal object HandlerFactory {
    @Volatile
    private var choreographer: Choreographer? = null
    
    init {
        val availableHandler: HandlerDispatcherBase? =
            runCatching { HandlerContext(createHandler(Looper.getMainLooper(), async = true)) }
                .getOrNull()
    }
    
    @JvmStatic
    fun createHandler(looper: Looper, async: Boolean): Handler {
        // Below API 16, or when async is false, a plain Handler is returned.
        if (!async || Build.VERSION.SDK_INT < 16) return Handler(looper)
        if (Build.VERSION.SDK_INT >= 28) {
            // From API 28, createAsync is called by reflection; a failed lookup propagates to the
            // caller.
            return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                .invoke(null, looper) as Handler
        }
        return try {
            // On API 16 to 27, the constructor taking a Looper, a Callback and a boolean is called
            // with async true. If that constructor is missing, a plain synchronous Handler is
            // used.
            val ctor = Handler::class.java.getDeclaredConstructor(
                Looper::class.java, 
                Handler.Callback::class.java, 
                java.lang.Boolean.TYPE
            )
            ctor.newInstance(looper, null, true)
        } catch (e: NoSuchMethodException) {
            Handler(looper)
        }
    }
}
