/*
 * Adapts ConnectionFragmentBinding.inflate to the function type returned by getBindingInflater,
 * passing the inflater, parent and attach flag straight through.
 */
package ui.connection

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.ConnectionFragmentBinding

object InflateBindingFunction : (LayoutInflater, ViewGroup?, Boolean) -> ConnectionFragmentBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ConnectionFragmentBinding {
        return ConnectionFragmentBinding.inflate(inflater, parent, attachToParent)
    }
}
