/*
 * Base for view-binding fragments under Moxy: the binding is inflated from the subclass's lambda
 * in onCreateView and cleared in onDestroyView, so binding throws while no view exists; create and
 * destroy are logged with the class name.
 */
package app.ui.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.logging.LogHub
import moxy.MvpAppCompatFragment

abstract class BaseFragment<VB : ViewBinding> : MvpAppCompatFragment() {
    private var _binding: VB? = null

    protected val binding: VB get() = _binding!!

    /**
     * Lets code that may run after onDestroyView check for a view before touching binding.
     */
    protected fun hasBinding() = _binding != null


    abstract fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> VB

    override fun onCreate(savedInstanceState: Bundle?) {
        LogHub.logDebug("---------- onCreate " + javaClass.simpleName)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = getBindingInflater().invoke(inflater, container, false)
        return requireNotNull(_binding).root
    }

    override fun onDestroy() {
        LogHub.logDebug("---------- onDestroy " + javaClass.simpleName)
        super.onDestroy()

    }

    override fun onDestroyView() {
        super.onDestroyView()

        this._binding = null
    }
}
