package app.ui.core

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import app.logging.LogHub
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import host.mate.vpn.R
import android.widget.FrameLayout

abstract class BaseBottomSheetDialogFragment<VB : ViewBinding> : MvpBottomSheetFragment() {
    private var _binding: VB? = null
    protected val binding: VB get() = _binding!!

    fun showIn(fragmentActivity: FragmentActivity) {
        show(fragmentActivity.supportFragmentManager, javaClass.simpleName)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the theme is in place when the dialog is created.
        setStyle(
            DialogFragment.STYLE_NORMAL,
            R.style.TransparentBottomSheetDialogTheme
        )

        super.onCreate(savedInstanceState)

        LogHub.logDebug("---------- onCreate " + javaClass.simpleName)

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // Subclasses override shouldBeCancelable; false blocks dismissal by back press and outside
        // touch.
        isCancelable = shouldBeCancelable()

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The root is not attached to the container here, because the dialog attaches it.
        _binding = getBindingInflater().invoke(inflater, container, false)

        return requireNotNull(_binding).root
    }

    override fun onDestroy() {
        LogHub.logDebug("---------- onDestroy " + javaClass.simpleName)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The fragment can outlive its view, so the binding is dropped here; getBinding throws
        // until the next onCreateView.
        this._binding = null

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Once laid out, expand the sheet with a peek height of the whole window
        view.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed first so the sheet is configured once, not on every later layout pass.
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)

                // Falls back to 0 when the window or decor view is missing, giving a peek height
                // of 0.
                val deviceHeight = requireActivity().window?.decorView?.measuredHeight ?: 0
                val bottomSheetDialog = dialog as BottomSheetDialog
                val design_bottom_sheet =
                    bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)

                val behavior: BottomSheetBehavior<*> =
                    BottomSheetBehavior.from<View>(design_bottom_sheet!!)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                // A peek height of the full window makes the collapsed state as tall as the
                // expanded one.
                behavior.peekHeight = deviceHeight
            }
        })

        // Runs before the layout listener fires, so the sheet is not yet expanded here.
        initViews()
    }

    abstract fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> VB

    protected abstract fun initViews()

    protected open fun shouldBeCancelable(): Boolean = true
}
