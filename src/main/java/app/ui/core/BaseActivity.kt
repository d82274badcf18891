/*
 * Base for view-binding activities: onCreate inflates the binding through the subclass's inflater
 * lambda and sets its root as the content view, onDestroy clears it, and each lifecycle callback
 * is logged with the concrete class name. Pause and resume are forwarded to the IronSource SDK
 * after the framework call. Back presses go first to a visible fragment that implements
 * BackPressHandler.
 */
package app.ui.core

import android.os.Bundle
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import app.logging.LogHub
import com.ironsource.mediationsdk.IronSource
import moxy.MvpAppCompatActivity

abstract class BaseActivity<VB : ViewBinding> : MvpAppCompatActivity() {

    /**
     * Non-null only from onCreate until onDestroy; binding throws outside that window.
     */
    private var _binding: VB? = null

    protected val binding get() =
        _binding!!

    abstract fun getBindingInflater(): (LayoutInflater) -> VB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        LogHub.logDebug("---------- onCreate " + javaClass.simpleName)

        // Inflation must come before setContentView, so subclasses can read binding only after
        // super.onCreate returns.
        _binding = getBindingInflater().invoke(layoutInflater)
        setContentView(requireNotNull(_binding).root)
        @Suppress("DEPRECATION")
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun onDestroy() {
        LogHub.logDebug("---------- onDestroy " + javaClass.simpleName)

        super.onDestroy()
        this._binding = null
    }

    override fun onPause() {
        LogHub.logDebug("---------- onPause " + javaClass.simpleName)
        super.onPause()
        IronSource.onPause(this)
    }

    override fun onResume() {
        LogHub.logDebug("---------- onResume " + javaClass.simpleName)
        super.onResume()
        IronSource.onResume(this)

    }

    override fun onStart() {
        LogHub.logDebug("---------- onStart " + javaClass.simpleName)

        super.onStart()
    }

    override fun onStop() {
        LogHub.logDebug("---------- onStop " + javaClass.simpleName)
        super.onStop()

    }

    override fun onBackPressed() {
        // Only the first visible fragment that implements the interface is asked; if none is found
        // or it returns false, the default back handling runs.
        val backPressHandler = supportFragmentManager.fragments
            .firstOrNull { it.isVisible && it is BackPressHandler }
                as? BackPressHandler
        if (backPressHandler != null && backPressHandler.handleBackPress()) {
            return
        }
        super.onBackPressed()
    }

}
