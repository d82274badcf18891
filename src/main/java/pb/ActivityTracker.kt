/*
 * Remembers the last Activity passed to its created, started, resumed or paused callbacks, and
 * receives them only once registered with the Application through
 * registerActivityLifecycleCallbacks.
 */
package pb

import android.app.Activity
import android.app.Application
import android.os.Bundle

class ActivityTracker : Application.ActivityLifecycleCallbacks {
    var currentActivity: Activity? = null
        private set

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        currentActivity = activity
    }

    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {
        currentActivity = activity
    }


    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) = Unit
    /**
     * Stop, save and destroy events leave currentActivity as it was, so it may still hold an
     * activity that has since been destroyed.
     */
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit
}
