/*
 * Holds an ActivityResultCaller weakly, so this holder does not keep it alive. getContext returns
 * a Fragment's context, a ContextWrapper's base context, or null once the caller is collected, and
 * it throws for other caller types.
 */
package pb

import android.content.ContextWrapper
import androidx.activity.result.ActivityResultCaller
import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference

abstract class WeakContextHolder(activityResultCaller: ActivityResultCaller) {

    private val callerRef = WeakReference(activityResultCaller)

    protected fun getCaller(): ActivityResultCaller? = callerRef.get()

    protected fun getContext() = when{
        getCaller() is Fragment -> (getCaller() as? Fragment)?.context
        getCaller() is ContextWrapper -> (getCaller() as? ContextWrapper)?.baseContext
        getCaller() != null -> throw Exception("Need to provide context for ${getCaller()}")
        else -> null
    }
}
