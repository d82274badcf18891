package ui.connection

import android.view.LayoutInflater
import android.view.ViewGroup
import host.mate.vpn.databinding.FragmentConnectionBinding

/**
 * A stateless singleton, so the fragment returns one shared inflater instead of a new lambda each
 * time.
 */
object InflateBindingFunction : (LayoutInflater, ViewGroup?, Boolean) -> FragmentConnectionBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentConnectionBinding {
        return FragmentConnectionBinding.inflate(inflater, parent, attachToParent)
    }
}
