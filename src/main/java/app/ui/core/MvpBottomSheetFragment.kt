/*
 * Bridges a Material bottom sheet fragment to Moxy by forwarding its lifecycle to a lazily created
 * MvpDelegate. The view is attached on attach, create and resume, and detached on stop, save and
 * view destruction. onDestroy decides whether the presenters are destroyed as well.
 */
package app.ui.core

import android.content.Context
import android.os.Build
import android.os.Bundle
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import moxy.MvpDelegate
import moxy.MvpDelegateHolder

/** A convenience Fragment that handles all MVP delegate callbacks. */
abstract class MvpBottomSheetFragment : BottomSheetDialogFragment(), MvpDelegateHolder {

    private var mMvpDelegate: MvpDelegate<*>? = null
    /**
     * Set in onSaveInstanceState and cleared on resume or in onDestroy; while it is true,
     * onDestroy keeps the presenters for the recreated fragment.
     */
    private var mSavingState: Boolean = false

    override fun getMvpDelegate(): MvpDelegate<*> {
        if (mMvpDelegate == null) {
            mMvpDelegate = MvpDelegate(this)
        }

        return mMvpDelegate!!
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mvpDelegate.onAttach()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mvpDelegate.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The checks run in order: a finishing activity destroys the presenters, saved state keeps
        // them, and otherwise they are destroyed only if this fragment or any ancestor is being
        // removed.
        if (requireActivity().isFinishing) {
            mvpDelegate.onDestroy()
            return
        }

        // State was saved (e.g. on rotation): keep the presenter
        if (mSavingState) {
            mSavingState = false
            return
        }

        var anyParentIsRemoving = false
        // The parent walk runs only on API 17 and up; on older versions only isRemoving decides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            var parent = parentFragment
            while (!anyParentIsRemoving && parent != null) {
                anyParentIsRemoving = parent.isRemoving
                parent = parent.parentFragment
            }
        }
        if (isRemoving || anyParentIsRemoving) {
            mvpDelegate.onDestroy()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mvpDelegate.onDetach()
        mvpDelegate.onDestroyView()
    }

    override fun onDetach() {
        mvpDelegate.onDetach()
        super.onDetach()
    }

    override fun onResume() {
        super.onResume()
        mSavingState = false
        mvpDelegate.onAttach()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mSavingState = true
        mvpDelegate.onSaveInstanceState(outState)
        mvpDelegate.onDetach()
    }

    override fun onStop() {
        super.onStop()
        mvpDelegate.onDetach()
    }

}
